package com.tuya.smart.xhzj_home_ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassActivity;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassCareActivity;

import standin.cloud.CloudException;
import standin.cloud.apis.FamilyApis;
import standin.cloud.apis.HomeApis;

/** The owner of the community house (approved outside the app) and the life services the operator offers the house. */
final class HouseStart {
    static JSONObject user;
    static long homeId;

    private HouseStart() {
    }

    /** Seeds the owner of house SmartPassTest.HOUSE with the services (name, route or link pairs). */
    static void seed(String phone, String... services) throws CloudException {
        AppStart.freshCloud();
        user = AppStart.account(phone, "abc123");
        JSONObject house = FamilyApis.houseHome(SmartPassTest.HOUSE);
        HomeApis.addMember(house, user, HomeApis.ROLE_OWNER, FamilyApis.JOINED);
        homeId = house.getLongValue("homeId");
        for (int i = 0; i < services.length; i += 2) HomeSteps.lifeService(homeId, services[i], services[i + 1]);
    }

    /** Logs in and taps the home tab's life service; returns the screen it opens. */
    static <T extends Activity> T open(String phone, String service, Class<T> expected, java.util.List<Activity> screens) {
        FamilyHomeActivity home = AppStart.logIn(phone, "abc123");
        screens.add(home);
        AppStart.click(home.getWindow().getDecorView(), service);
        T page = AppStart.next(home, expected);
        screens.add(page);
        return page;
    }

    /** Smart pass, then its family care row: the care list. */
    static SmartPassCareActivity care(String phone, java.util.List<Activity> screens) {
        SmartPassActivity pass = open(phone, "Smart pass", SmartPassActivity.class, screens);
        pass.findViewById(R.id.rl_pass_care).performClick();
        AppStart.idle();
        SmartPassCareActivity care = AppStart.next(pass, SmartPassCareActivity.class);
        screens.add(care);
        return care;
    }

    /** Taps the text in the care list's row of the person; returns the screen it opens. */
    static <T extends Activity> T row(SmartPassCareActivity care, String person, String text, Class<T> expected) {
        RecyclerView rows = care.findViewById(R.id.rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        View row = AppStart.find(rows, person);
        while (row.getParent() != rows) row = (View) row.getParent();
        AppStart.click(row, text);
        return AppStart.next(care, expected);
    }
}
