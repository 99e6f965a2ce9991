/*
 * Fetches the user's homes and lists their names in a bottom choose dialog. The chosen home
 * becomes current through the family service, which is found at call time. Nothing is shown when
 * the list comes back empty or the activity is already finishing, and load errors are dropped
 * silently.
 */
package com.tuya.smart.familylist;

import android.app.Activity;
import android.content.Context;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * The home switcher of the home tab: the user's homes in a bottom list; the chosen one becomes the
 * current home (the family service tells its observers).
 */
public class FamilyListServiceImpl extends AbsFamilyListService {

    @Override
    public void show(Context context, final Activity activity) {
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(final List<FusionHomeBean> homes) {
                // The query finishes later, so the activity may have closed by then; showing a
                // dialog on a finishing activity is avoided here.
                if (homes == null || homes.isEmpty() || activity == null || activity.isFinishing()) {
                    return;
                }
                // The names are kept index-aligned with homes, so the position the dialog returns
                // picks the matching home.
                String[] names = new String[homes.size()];
                for (int i = 0; i < homes.size(); i++) {
                    names[i] = homes.get(i).getName();
                }
                FamilyDialogUtils.showBottomChooseDialog(activity, names, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
                        FusionHomeBean home = homes.get(position);
                        // A missing family service does nothing. Picking the home that is already
                        // current does not switch again.
                        if (family != null && family.getCurrentHomeId() != home.getHomeId()) {
                            family.shiftCurrentFamily(home.getHomeId(), home.getName());
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            }

            // Errors are ignored and the user sees no dialog.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }
}
