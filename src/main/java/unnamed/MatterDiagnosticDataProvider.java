package unnamed;

import android.content.Context;

/**
 * The Matter platform's diagnostic data source (over the app's context).
 */
public class MatterDiagnosticDataProvider {
    public final Context context;

    public MatterDiagnosticDataProvider(Context context) {
        this.context = context;
    }
}
