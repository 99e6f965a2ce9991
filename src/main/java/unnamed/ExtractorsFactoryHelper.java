package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

/**
 * Static default for the two-argument createExtractors, so implementations can delegate here.
 */
public final class ExtractorsFactoryHelper {
    // Default form of createExtractors(Uri, Map): the uri and response headers are ignored
    public static Extractor[] getExtractors(ExtractorsFactory factory, Uri uri, Map map) {
        return factory.createExtractors();
    }

    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }
}
