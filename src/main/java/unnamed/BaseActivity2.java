package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tuya.smart.R;

/**
 * Base of the screens with a title bar: a layout without its own toolbar is placed under the
 * toolbar of fw_toolbar_activity (content in main_content). Adds the left/right toolbar buttons
 * and the bar's bottom line.
 */
public abstract class BaseActivity2 extends BaseActivity {

    @Override
    public abstract String getPageName();

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        if (view.findViewById(R.id.toolbar_top_view) != null) {
            super.setContentView(view);
            return;
        }
        View frame = LayoutInflater.from(this).inflate(R.layout.fw_toolbar_activity, null, false);
        ViewGroup content = (ViewGroup) frame.findViewById(R.id.main_content);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        content.addView(view, params != null ? params
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(frame);
        initToolbar();
    }

    /** Shows or hides the line under the title bar. */
    public void setMenuLine(boolean show) {
        View line = findViewById(R.id.fw_toolbar_line);
        if (line != null) {
            line.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void hideTitleBarLine() {
        setMenuLine(false);
    }

    /** The first icon on the left: the back arrow, with the given action. */
    public void setDisplayLeftFirstIcon(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(listener);
    }

    /** A "Cancel" text (id tv_cancel) on the left that goes back. */
    public TextView setDisplayHomeAsCancel() {
        TextView cancel = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                ClickTracker.trackClick(v);
            }
        });
        if (cancel != null) {
            cancel.setId(R.id.tv_cancel);
            cancel.setText(R.string.fw_toolbar_cancel);
        }
        return cancel;
    }

    /** A text button on the left; the caller sets its text. */
    public TextView setDisplayLeftTitle(View.OnClickListener listener) {
        return addText(Gravity.START, Color.BLACK, "", listener);
    }

    /** A red "Save" text button on the right. */
    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        return addText(Gravity.END, ContextCompat.getColor(this, R.color.fw_toolbar_red),
                getString(R.string.fw_toolbar_save), listener);
    }

    /** A black "Save" text button on the right; the caller may change its text. */
    public TextView setDisplayRightBlackText(View.OnClickListener listener) {
        return addText(Gravity.END, Color.BLACK, getString(R.string.fw_toolbar_save), listener);
    }

    /** An icon button on the right. */
    public ImageView setDisplayRightIconFirst(int iconRes, View.OnClickListener listener) {
        if (mToolBar == null) {
            return null;
        }
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconRes);
        int padding = dp(12);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(listener);
        mToolBar.addView(icon, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        return icon;
    }

    private TextView addText(int gravity, int color, String text, View.OnClickListener listener) {
        if (mToolBar == null) {
            return null;
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(16), 0, dp(16), 0);
        textView.setOnClickListener(listener);
        mToolBar.addView(textView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        return textView;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Shows the room tabs of the given pager in the title bar; returns the tab strip. */
    public com.tuya.smart.uispecs.component.tab.PagerTab setPagerTabShow(androidx.viewpager.widget.ViewPager viewPager) {
        com.tuya.smart.uispecs.component.tab.PagerTab pagerTab = new com.tuya.smart.uispecs.component.tab.PagerTab(this);
        pagerTab.setViewPager(viewPager);
        if (mToolBar != null) {
            mToolBar.addView(pagerTab);
        }
        return pagerTab;
    }
}
