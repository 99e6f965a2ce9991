/*
 * Backs one shortcut-dialog page with a stepped seek bar, minus and plus icons and a value label,
 * and keeps a ContentTypeSeekBarBean in sync with what the user picks. The bean's type selects the
 * mode: type 0 shows raw numbers, and any other type shows a percent. Types 2 and 3 also remap the
 * range to 0..100 or 1..100 through PercentUtils. Seek-bar positions are always offset by mMin,
 * and getData maps them back to the device value. Dragging, the icons and setData all move the
 * same seek bar, so its change listener is the one place where the bean, the label, the icon tints
 * and the drawable level are refreshed.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;
import com.tuya.smart.uispecs.component.util.DisplayUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.uispecs.component.util.TempUnitTransferUtils;

import java.util.Formatter;
import java.util.Locale;

import unnamed.ClickTracker;

public class ContentProgressManager extends IShortcutContentManager{


    public TextView tvDisplay;
    public ColorSeekBar seekbar;
    public ImageView ivAdd;
    public ImageView ivDelete;
    /**
     * Shared with the caller; the change listener writes the current value and the changed marker
     * back into it.
     */
    public ContentTypeSeekBarBean mBean;

    public IDialogListener listener;

    /**
     * Copied from the bean in the constructor and passed back in every onStop callback so the
     * listener can tell pages apart.
     */
    public int position = -1;

    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;
    /**
     * Only PROGRESS_TYPE_NUM and PROGRESS_TYPE_PERCENT are ever assigned; types 2 and 3 also end
     * up as PROGRESS_TYPE_PERCENT.
     */
    public int progressType = PROGRESS_TYPE_NUM;

    /**
     * Display range; for bean types 2 and 3 initView overwrites the bean's range with 0..100 or
     * 1..100, so these differ from mBean.getMin()/getMax().
     */
    public int mMax = 0;
    public int mMin = 0;
    public int mCurrent;
    public int mStep = 0;
    public int mScale = 0;
    public String mUnit = "";
    public String mTargetUnit = "";

    /**
     * Reused across label updates and rebuilt only when the default locale changes; it writes into
     * mFormatBuilder.
     */
    public Formatter mFormatter;
    public static final String DEFAULT_FORMATTER = "%d";
    public StringBuilder mFormatBuilder;

    /**
     * add and delete icon normal status color
     */
    public final int mIconNormalColor;

    /**
     * add and delete icon disable status color
     */
    public final int mIconDisableColor;

    public ContentProgressManager(Context context, ContentTypeSeekBarBean bean, IDialogListener iDialogListener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        mBean = bean;
        listener = iDialogListener;
        position = bean.getPosition();

        // Both colors are resolved before initView runs, because initView already tints the icons
        // through handleAddAndDeleteIconStyle.
        mIconNormalColor = TyTheme.INSTANCE.B4().getN3();
        mIconDisableColor = TyTheme.INSTANCE.disableColor(mIconNormalColor);
        initView();
    }

    /**
     * Builds the label text: the pattern is "%d" for scale 0, or "%.2f" for scale 2. Then it
     * appends "%" in percent mode or else the unit, for example 40 with unit "cm" gives "40cm".
     */
    private String convertValueToMessage(final int value) {
        if (progressType == PROGRESS_TYPE_PERCENT) {
            // In percent mode the scale is forced to 0, and the field keeps that value for later
            // calls.
            mScale = 0;
        }
        final String textMessageFormat = (mScale == 0 ? DEFAULT_FORMATTER : DEFAULT_FORMATTER.replace("d", "." + mScale + "f"));
        if (mFormatter == null || !mFormatter.locale().equals(Locale.getDefault())) {
            // The capacity estimate is the pattern length plus the digit count of mMax, which is
            // enough for an unscaled value.
            int length = textMessageFormat.length() + String.valueOf(mMax).length();
            if (mFormatBuilder == null) {
                mFormatBuilder = new StringBuilder(length);
            } else {
                mFormatBuilder.setLength(0);
                mFormatBuilder.ensureCapacity(length);
            }
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        } else {
            // Clearing the shared builder is required because Formatter appends, and without it
            // each label would contain all earlier values.
            mFormatBuilder.setLength(0);
        }
        String value_str;
        if (mScale == 0) {
            value_str = mFormatter.format(textMessageFormat, value).toString();
        } else {
            value_str = mFormatter.format(textMessageFormat, PercentUtils.subZeroAndDot(value, mScale)).toString();
        }
        if (progressType == PROGRESS_TYPE_PERCENT) {
            value_str += "%";
        } else if (mUnit != null && !TextUtils.isEmpty(mUnit)) {
            value_str += mUnit;
        }
        // When a target unit is set, the formatted string is thrown away and the label is built
        // from the raw value converted by TempUnitTransferUtils plus the target unit.
        if(!TextUtils.isEmpty(mTargetUnit)) {
            String transferStr = TempUnitTransferUtils.showOriginToTransfer(mUnit, mTargetUnit, value + "", mScale);
            return  transferStr + mTargetUnit;
        }
        return value_str;
    }

    /**
     * 处理add和delete图标的状态
     * 极值处理：当progress为最小值时，delete图标低亮；当progress为最大值时，add图标低亮。
     *
     * @param progress seekbar滑至的位置
     */
    private void handleAddAndDeleteIconStyle(int progress) {
        // progress is the seekbar position, so 0 is the minimum and mMax - mMin is the maximum.
        // Each end branch disables one icon and restores the other to the normal color.
        if (progress == 0) {
            ivDelete.setColorFilter(mIconDisableColor,  android.graphics.PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (progress == mMax - mMin) {
            ivAdd.setColorFilter(mIconDisableColor,  android.graphics.PorterDuff.Mode.SRC_IN);
            ivDelete.setColorFilter(mIconNormalColor,  android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            ivDelete.setColorFilter(mIconNormalColor,  android.graphics.PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 改变progressDrawable样式
     */
    private void handleProgressDrawableStyle(int progress) {
        int maxProgress = mMax - mMin;
        LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
        Drawable clipDrawable = (layerDrawable).getDrawable(1);
        //进度条占比
        float progressWeight = progress * 1.0f / maxProgress;
        int availableWidth = seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight();
        Drawable mDrawableThumb = seekbar.getThumb();
        //thumb占总宽比
        float thumbWeight = ((mDrawableThumb.getIntrinsicWidth() - (seekbar.getThumbOffset() * 2)) * 1.0f) / availableWidth;
        //表现出来的进度条成长比例
        float seekBarWeight = 1.0f - progressWeight;
        // 考虑精度丢失，用10000放大再缩小
        clipDrawable.setLevel(Math.round(progressWeight * 10000 + thumbWeight * 10000 * seekBarWeight));
    }

    /**
     * Widths are zero until layout, so the drawable level and the label's maximum width are
     * computed here on each layout pass rather than in initView.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mOnSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //设置初始进度条样式
            handleProgressDrawableStyle(seekbar.getProgress());
            //限制显示文本的最大宽度
            int maxTextWidth = mContentView.getWidth() - (DisplayUtil.dp2px(mContentView.getContext(), 63 * 2.0f));
            tvDisplay.setMaxWidth(maxTextWidth);
        }
    };

    private void initView() {
        ivAdd = (ImageView) mContentView.findViewById(R.id.iv_right);
        ivDelete = (ImageView) mContentView.findViewById(R.id.iv_left);
        tvDisplay = (TextView) mContentView.findViewById(R.id.tv_display);
        seekbar = (ColorSeekBar) mContentView.findViewById(R.id.seek_value);
        // Step, scale and units come straight from the bean; the range and current value may be
        // replaced below for percent types.
        mStep = mBean.getStep();
        mScale = mBean.getScale();
        mTargetUnit = mBean.getTargetUnit();

        mMax = mBean.getMax();
        mMin = mBean.getMin();
        mCurrent = mBean.getCurrent();
        mUnit = mBean.getUnit();
        // Any type other than 0 is shown as a percent, but only types 2 and 3 remap the range;
        // other non-zero types keep the bean's range and just add "%".
        if(mBean.getType() == 0) {
            progressType = mBean.getType();
        } else {
            progressType = PROGRESS_TYPE_PERCENT;
            if(mBean.getType() == 2){
                mMax = 100;
                mMin = 0;
                mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if(mBean.getType() == 3) {
                mMax = 100;
                mMin = 1;
                mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }
        // The seek bar runs from 0 to mMax - mMin. For example, min 10, max 50 and current 30 give
        // max 40 and progress 20.
        seekbar.setMax(mMax - mMin);
        seekbar.setProgress(mCurrent - mMin);
        tvDisplay.setText(convertValueToMessage(mCurrent));
        handleAddAndDeleteIconStyle(seekbar.getProgress());

        // The layout listener is removed when the view detaches from its window, so it stops
        // firing on the old tree.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
        mContentView.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                handleProgressDrawableStyle(progress);
                handleAddAndDeleteIconStyle(progress);
                // The bean receives the device value from getData, not the seek-bar position.
                mBean.setCurrent((int) getData());
                // currentObject is set only while the value differs from the bean's first value;
                // moving back to it clears the marker to null.
                if(mBean.getFirst() != ((int)getData())){
                    mBean.setCurrentObject(getData());
                }else {
                    mBean.setCurrentObject(null);
                }
                // The label shows position + mMin, which is the percent in percent modes rather
                // than the device value.
                tvDisplay.setText(convertValueToMessage(progress + mMin));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a ConfirmReturnListener is notified, and only when the drag ends, not on
                // every step.
                if(listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener)listener).onStop(position, getData());
                }
                ClickTracker.track(seekBar);
            }
        });
        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        // The icon array holds the delete icon at index 0 and the add icon at index 1, and it
        // needs at least two entries to take effect.
        if (null != mBean.getIconResourceId() && mBean.getIconResourceId().length > 1) {
            ivAdd.setImageResource(mBean.getIconResourceId()[1]);
            ivDelete.setImageResource(mBean.getIconResourceId()[0]);
        }
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SeekBar clamps the new position to 0..max, and the resulting change callback
                // updates the bean before onStop reads getData.
                seekbar.setProgress(seekbar.getProgress() + mStep);
                if(listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener)listener).onStop(position, getData());
                }
                ClickTracker.track(view);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekbar.setProgress(seekbar.getProgress() - mStep);
                if(listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener)listener).onStop(position, getData());
                }
                ClickTracker.track(view);
            }
        });
    }

    /**
     * Returns an Integer holding the seek-bar position plus mMin, which PercentUtils converts back
     * to the bean's range for types 2 and 3.
     */
    @Override
    public Object getData() {
        int valueData = seekbar.getProgress() + mMin;
        if(mBean.getType() == 2){
            valueData = PercentUtils.percentToValue(valueData, mBean.getMin(), mBean.getMax());
        } else if(mBean.getType() == 3) {
            valueData = PercentUtils.percentToValueFromOne(valueData, mBean.getMin(), mBean.getMax());
        }
        return valueData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setData(Object obj, IDpParseBean dpParseBean) {
        if(obj instanceof Integer) {
            mCurrent = (Integer) obj;
            mBean.setCurrent(mCurrent);
            if(mBean.getType() == 0) {
                progressType = mBean.getType();
            } else {
                progressType = PROGRESS_TYPE_PERCENT;
                if(mBean.getType() == 2){
                    mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                }else if(mBean.getType() == 3) {
                    mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(),  mBean.getMin(), mBean.getMax());
                }
            }
            // The seek bar moves only when the position actually differs, which avoids a redundant
            // change callback.
            if(mCurrent - mMin !=  seekbar.getProgress()) seekbar.setProgress(mCurrent - mMin);
        }
    }
}
