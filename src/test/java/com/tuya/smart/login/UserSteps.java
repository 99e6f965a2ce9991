package com.tuya.smart.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;

/** A user's taps from the home screen and on the login screen, shared by the account tests. */
final class UserSteps {
    private UserSteps() {
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Me tab, scrolled down to Settings. */
    static SettingActivity settings(FamilyHomeActivity home) {
        AppStart.click(root(home), "Me");
        RecyclerView menu = home.findViewById(com.tuya.smart.personal.R.id.recyclerView);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        AppStart.idle();
        AppStart.click(root(home), "Settings");
        return AppStart.next(home, SettingActivity.class);
    }

    static AccountAndSafetyActivity accountAndSecurity(SettingActivity settings) {
        AppStart.click(root(settings), "Account and security");
        return AppStart.next(settings, AccountAndSafetyActivity.class);
    }

    /** Settings, "Log out", confirmed: the login screen. */
    static LoginActivity logOut(FamilyHomeActivity home) {
        SettingActivity settings = settings(home);
        AppStart.click(root(settings), "Log out");
        settings.getLogoutDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        return AppStart.next(settings, LoginActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the account and password on the login screen and taps "log in". */
    static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        AppStart.idle();
    }

    /** The country list from the login screen, searched and tapped; its answer goes back to the login screen. */
    static void pickCountry(LoginActivity login, String name) {
        login.findViewById(R.id.tv_country).performClick();
        CountryListActivity list = AppStart.next(login, CountryListActivity.class);
        ((EditText) list.findViewById(R.id.et_search)).setText(name);
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        shadowOf(login).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppStart.idle();
    }
}
