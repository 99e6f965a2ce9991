/*
 * Builds a bottom sheet with a title and a control for each page, choosing the control by the type
 * of the page's content bean. User changes are recorded in a map keyed by page index, and onChange
 * or onStop is sent for them. The whole map goes to onCancel when the dialog is cancelled. setData
 * and setCountDownTimer push reported values onto a control; the mBinding flag stops setData's
 * changes from being sent to the listener.
 */
package com.tuya.smart.uispecs.component.shortcutview.api;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom control sheet: one page per data point (switch, choice, slider, count-down). Each
 * change goes to the listener with the page index and the new value.
 */
public class ShortcutDialog extends Dialog {
    private final List<ContentViewPagerBean> mPages;
    private final FamilyDialogUtils.ConfirmReturnListener mListener;
    /**
     * The latest value for each page index from user changes. Seek bar values land here only on
     * release, since setData's setProgress does not end a touch.
     */
    private final Map<Integer, Object> mResult = new HashMap<>();
    /**
     * Parallel to mPages: mControls[i] is the control built for page i.
     */
    private final View[] mControls;
    /**
     * Set only during setData, so that the control listeners record the value but do not send it
     * to mListener.
     */
    private boolean mBinding;

    public ShortcutDialog(Context context, List<ContentViewPagerBean> pages, FamilyDialogUtils.ConfirmReturnListener listener) {
        super(context);
        mPages = pages;
        mListener = listener;
        mControls = new View[pages.size()];
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. For example, at density 3 the padding is 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < pages.size(); i++) {
            ContentViewPagerBean page = pages.get(i);
            TextView title = new TextView(context);
            title.setText(page.getTitle());
            root.addView(title);
            View control = createControl(context, i, page.getContentTypeViewBean());
            mControls[i] = control;
            root.addView(control);
        }
        setContentView(root);
        // Fires on cancel, such as back or a touch outside, and hands over every value changed so
        // far, keyed by page index.
        setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancel(mResult);
            }
        });
        Window window = getWindow();
        if (window != null) {
            // Anchors the sheet to the bottom edge at full width, with the height wrapping the
            // pages.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public List<ContentViewPagerBean> getPages() {
        return mPages;
    }

    /** The control of a page (a SwitchCompat, RadioGroup, SeekBar or TextView). */
    public View getControl(int index) {
        // An index outside 0 to pages - 1 throws ArrayIndexOutOfBoundsException.
        return mControls[index];
    }

    /**
     * A switch, choice or seek bar bean gets a matching widget. Any other bean gets a plain
     * TextView, which shows the seconds for a count-down bean and stays empty otherwise.
     */
    private View createControl(Context context, final int index, AbsContentTypeViewBean bean) {
        if (bean instanceof ContentTypeSwitchBean) {
            SwitchCompat view = new SwitchCompat(context);
            ContentTypeSwitchBean switchBean = (ContentTypeSwitchBean) bean;
            view.setChecked(switchBean.isChecked());
            view.setText(switchBean.isChecked() ? switchBean.getOnName() : switchBean.getOffName());
            view.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
                // The label follows the state, and the new boolean is recorded and sent as the
                // page's value.
                b.setText(checked ? switchBean.getOnName() : switchBean.getOffName());
                changed(index, checked);
            });
            return view;
        }
        if (bean instanceof ContentTypeSingleChooseBean) {
            RadioGroup group = new RadioGroup(context);
            ContentTypeSingleChooseBean chooseBean = (ContentTypeSingleChooseBean) bean;
            for (int i = 0; i < chooseBean.getNames().size(); i++) {
                RadioButton button = new RadioButton(context);
                // The id is the name index plus one; the change listener turns it back with id -
                // 1, so the listener receives the name index.
                button.setId(i + 1);
                button.setText(chooseBean.getNames().get(i));
                group.addView(button);
            }
            if (chooseBean.getSelected() >= 0) {
                group.check(chooseBean.getSelected() + 1);
            }
            group.setOnCheckedChangeListener((RadioGroup g, int id) -> changed(index, id - 1));
            return group;
        }
        if (bean instanceof ContentTypeSeekBarBean) {
            final ContentTypeSeekBarBean seekBean = (ContentTypeSeekBarBean) bean;
            SeekBar seekBar = new SeekBar(context);
            // Progress counts steps from min, and the step is treated as at least 1 to avoid
            // dividing by zero. For example, min 10, max 100 and step 5 give max 18; value 35
            // gives progress 5.
            seekBar.setMax((seekBean.getMax() - seekBean.getMin()) / Math.max(1, seekBean.getStep()));
            seekBar.setProgress((seekBean.getValue() - seekBean.getMin()) / Math.max(1, seekBean.getStep()));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar s) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar s) {
                    // Turns progress back into a value. For example, progress 5 with min 10 and
                    // step 5 gives 35. It is recorded and sent only when the finger lifts, not on
                    // every move.
                    int value = seekBean.getMin() + s.getProgress() * Math.max(1, seekBean.getStep());
                    mResult.put(index, value);
                    if (mListener != null && !mBinding) {
                        mListener.onStop(index, value);
                    }
                }
            });
            return seekBar;
        }
        TextView text = new TextView(context);
        if (bean instanceof ContentTypeCountDownBean) {
            text.setText(String.valueOf(((ContentTypeCountDownBean) bean).getSeconds()));
        }
        return text;
    }

    /**
     * Records the value for the cancel map and sends it to onChange unless setData is binding.
     */
    private void changed(int index, Object value) {
        mResult.put(index, value);
        if (mListener != null && !mBinding) {
            mListener.onChange(index, value);
        }
    }

    /** Shows a reported value on a page without sending it back. */
    public void setData(int index, Object value, Object parseBean) {
        // An index with no control is ignored.
        if (index < 0 || index >= mControls.length) {
            return;
        }
        View control = mControls[index];
        // From here on the control listeners record the value but do not notify mListener. The
        // value is applied only when its type suits the control; otherwise nothing changes.
        mBinding = true;
        if (control instanceof SwitchCompat && value instanceof Boolean) {
            ((SwitchCompat) control).setChecked((Boolean) value);
        } else if (control instanceof SeekBar && value instanceof Number) {
            // The cast holds because createControl makes a SeekBar only for a
            // ContentTypeSeekBarBean; the same holds for the RadioGroup cast below.
            ContentTypeSeekBarBean bean = (ContentTypeSeekBarBean) mPages.get(index).getContentTypeViewBean();
            ((SeekBar) control).setProgress((((Number) value).intValue() - bean.getMin()) / Math.max(1, bean.getStep()));
        } else if (control instanceof RadioGroup) {
            ContentTypeSingleChooseBean bean = (ContentTypeSingleChooseBean) mPages.get(index).getContentTypeViewBean();
            // A choice is matched by its name text, not by index. For example, value "Low" at
            // names index 1 checks id 2; a name not in the list changes nothing.
            int position = bean.getNames().indexOf(String.valueOf(value));
            if (position >= 0) {
                ((RadioGroup) control).check(position + 1);
            }
        }
        mBinding = false;
    }

    public void setCountDownTimer(int index, int seconds) {
        // SwitchCompat is itself a TextView, so it is excluded; only a plain TextView page, such
        // as a count-down, gets the seconds text.
        if (index >= 0 && index < mControls.length && mControls[index] instanceof TextView
                && !(mControls[index] instanceof SwitchCompat)) {
            ((TextView) mControls[index]).setText(String.valueOf(seconds));
        }
    }
}
