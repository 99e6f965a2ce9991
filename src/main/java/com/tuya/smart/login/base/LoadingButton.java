/*
 * Compound view that inflates a layout holding a background container, a progress spinner and a
 * label, then switches their look among three states: normal, loading and disabled. The
 * constructor reads the XML attributes once into the public fields, and setState applies them.
 * setEnabled and setLoading turn a boolean into a call to setState. Callers change the label
 * through setText and can also reach the inner TextView and container layout directly.
 */
package com.tuya.smart.login.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.login.R;

public class LoadingButton extends LinearLayout {

    /**
     * These values match the integer read from the state attribute; any other value makes setState
     * do nothing.
     */
    public final static int STATE_LOADING = 1;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_DISABLE = 2;

    public TextView tv;
    public ProgressBar progress;
    public LinearLayout ll;

    public String text;
    public int textColor;
    public int textDisableColor;
    public int normalDrawable;
    public int loadingDrawable;
    public int disableDrawable;
    public int state;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, because the three findViewById lookups and every later method
        // assume these children exist.
        LayoutInflater.from(context).inflate(R.layout.login_loading_button, this, true);
        ll = (LinearLayout) findViewById(R.id.ll_btn);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv = (TextView) findViewById(R.id.text);
        // Order matters here: initAttrs fills the fields that init and setState read, so the XML
        // state is applied before the view is first drawn.
        initAttrs(context, attrs);

        init();
        setState(state);
    }

    private void init() {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        // A resource id of 0 means the attribute was absent, so the progress bar keeps its default
        // spinner.
        if (loadingDrawable != 0) {
            progress.setIndeterminateDrawable(getResources().getDrawable(loadingDrawable));
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        text = a.getString(R.styleable.LoadingButton_text);
        textColor = a.getColor(R.styleable.LoadingButton_textColor, getResources().getColor(R.color.white));
        textDisableColor = a.getColor(R.styleable.LoadingButton_textDisableColor, getResources().getColor(R.color.text_gray));
        normalDrawable = a.getResourceId(R.styleable.LoadingButton_normalDrawable, 0);
        loadingDrawable = a.getResourceId(R.styleable.LoadingButton_loadingDrawable, 0);
        disableDrawable = a.getResourceId(R.styleable.LoadingButton_disableDrawable, 0);
        // Without a disableDrawable attribute, the lookup at styled index 0 is used instead, with
        // login_shape_btn_disable as its default.
        if (disableDrawable == 0) {
            disableDrawable = a.getResourceId(0, R.drawable.login_shape_btn_disable);
        }
        state = a.getInt(R.styleable.LoadingButton_state, STATE_NORMAL);
        a.recycle();
    }

    public ViewGroup.LayoutParams getButtonLayoutParams() {
        return ll.getLayoutParams();
    }

    public TextView getTextView() {
        return tv;
    }

    public void setButtonLayoutParams(ViewGroup.LayoutParams layoutParams) {
        ll.setLayoutParams(layoutParams);
    }

    public void setEllipsize(TextUtils.TruncateAt at) {
        tv.setEllipsize(at);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The framework method runs first, then true maps to STATE_NORMAL and false to
        // STATE_DISABLE, so enabling also ends any loading display.
        if (enabled) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_DISABLE);
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_NORMAL);
        }
    }

    /**
     * Applies one state to the children but does not store it in the state field. Loading keeps
     * the normal background and text colour, dims the view to 0.8 alpha and shows the spinner.
     * Disabled switches to the disable background and text colour and leaves alpha at its previous
     * value. Normal and disabled hide the spinner, and only normal makes the view clickable.
     */
    public void setState(int state) {
        if (state == STATE_NORMAL) {
            setAlpha(1);
            progress.setVisibility(GONE);
            setClickable(true);
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_LOADING) {
            progress.setVisibility(VISIBLE);
            setClickable(false);
            setAlpha(0.8f);
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_DISABLE) {
            progress.setVisibility(GONE);
            setClickable(false);
            ll.setBackgroundResource(disableDrawable);
            tv.setTextColor(textDisableColor);
        }
    }

    public void setText(String text) {
        // The field is kept in step with the label, so it always holds the last text set through
        // this method.
        this.text = text;
        tv.setText(text);
    }

    public void setTextSize(float size) {
        tv.setTextSize(size);
    }
}
