/*
 * Sets up each screen in onCreate: it locks portrait unless a subclass turns
 * isDefaultScreenOrientation off, then paints a white status bar with dark icons. The toolbar is
 * found only when initToolbar runs after the layout is set. The title, navigation and right-icon
 * helpers do nothing or return null while mToolBar is null, so they must be called after
 * initToolbar. The loading and toast helpers pass straight through to ProgressUtil and ToastUtil
 * with this activity.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.R;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

/**
 * Base of the app's screens: portrait by default, light status bar, the toolbar its layout holds
 * (id toolbar_top_view, title in toolbar_title), a loading indicator and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until initToolbar finds it in the layout; subclasses read it and add views to it
     * directly.
     */
    public Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that returns false keeps whatever orientation the manifest or system gives.
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initSystemBarColor();
    }

    /** Whether the screen stays in portrait; screens that turn return false. */
    public boolean isDefaultScreenOrientation() {
        return true;
    }

    /** Whether the screen is only for a logged-in user. */
    public boolean needLogin() {
        return true;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** White status bar with dark icons. */
    public void initSystemBarColor() {
        // The light-status-bar flag exists from API 23 (M) on, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            View decor = getWindow().getDecorView();
            // ORs the flag into the current bits so any other system UI flags stay set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Finds the toolbar of the layout; call after setContentView. */
    public void initToolbar() {
        // Repeated calls keep the first toolbar found.
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolBar != null) {
            // A custom title view inside the toolbar takes precedence, otherwise the toolbar's own
            // title is used; without a toolbar, only the window title changes.
            TextView titleView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (titleView != null) {
                titleView.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    /** Back arrow on the left that goes back. */
    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // The click is tracked after going back.
                ClickTracker.trackClick(v);
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(androidx.appcompat.R.drawable.abc_ic_ab_back_material, listener);
    }

    public void setDisplayHomeAsUpEnabled(int iconRes) {
        setDisplayHomeAsUpEnabled(iconRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                ClickTracker.trackClick(v);
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        // Before initToolbar this silently does nothing.
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(iconRes);
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    public void showLoading() {
        ProgressUtil.showLoading(this, "");
    }

    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void finishActivity() {
        finish();
    }

    /** An icon at the toolbar's right end. */
    public android.widget.ImageView setDisplayRightIconFirst(int iconRes, View.OnClickListener listener) {
        if (mToolBar == null) {
            return null;
        }
        android.widget.ImageView icon = new android.widget.ImageView(this);
        icon.setImageResource(iconRes);
        icon.setOnClickListener(listener);
        // Placed at the end edge at full toolbar height and centred vertically; each call adds
        // another view, so two calls give two icons.
        mToolBar.addView(icon, new Toolbar.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL));
        return icon;
    }
}
