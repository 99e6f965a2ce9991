/*
 * Builds a dialog's content area as a horizontally paged view, one page per bean, with an optional
 * inline title for the current page and an arrow button that dismisses the dialog. The constructor
 * stores its arguments, creates the adapter and then wires the views. Per-page content managers
 * are read from managerHashMap by page index, both for getData on the current page and for
 * resetCountDown on a given page. Selecting a page updates the arrow and the inline title, then
 * calls the overridable onPageSelected hook; scrolling calls onPageScrolled.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.ScrollWrapContentViewPager;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.HashMap;
import java.util.List;

import unnamed.ClickTracker;

/**
 * <p>Description: 轮播动态改变高度的类型的Manager </p>
 */
public class ContentViewpagerChangeHeightManager extends IContentManager {

    /**
     * Set only through contentManagerInit and read back through getManager.
     */
    public IContentManager manager;
    public IDialogListener listener;
    public List<ContentViewPagerBean> beans;

    /**
     * Created in adapterInit with this manager, so the adapter can reach the beans, listener,
     * formatter and managerHashMap through the getters.
     */
    public ContentViewPagerChangeHeightAdapter adapter;
    public ScrollWrapContentViewPager viewpager;
    public ImageView ivArrow;
    public boolean isInlineTitle = false;
    public boolean isColorful = false;

    public TextView tvPageTitle;
    public NumberPicker.Formatter mFormatter;

    /**
     * key:是哪一页，Value是该页面对应的contentManager
     */
    public HashMap<Integer, IContentManager> managerHashMap = new HashMap<>();


    /**
     * Delegates with no formatter and no inline title.
     */
    public ContentViewpagerChangeHeightManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener) {
        this(context, beans, isColorful, listener, null, false);
    }

    /**
     * @param formatter  当存在ContentNumberPickerManager，可以重写Formatter的format
     */
    public ContentViewpagerChangeHeightManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener,
                                               NumberPicker.Formatter formatter) {
        this(context, beans, isColorful, listener, formatter, false);
    }

    /**
     * @param isInlineTitle 是否把当前的标题显示在当前内容上
     */
    public ContentViewpagerChangeHeightManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener,
                                               NumberPicker.Formatter formatter, boolean isInlineTitle) {
        // Inflates the paged-content layout; the views looked up in initView come from
        // mContentView, which this super call sets up.
        super(context, R.layout.uipsecs_layout_family_dialog_content_viewpager, null);
        this.listener = listener;
        this.beans = beans;
        this.isColorful = isColorful;
        this.isInlineTitle = isInlineTitle;
        this.mFormatter = formatter;
        // adapterInit must run before initView, because initView hands the adapter to the pager;
        // swapping them would set a null adapter.
        adapterInit();
        initView();
    }

    private void initView() {
        // Writes each bean's list index into its view bean, so page 0 holds position 0 and so on;
        // every bean must return a non-null view bean.
        for (int i = 0; i < beans.size(); i++) {
            ContentViewPagerBean contentViewPagerBean = beans.get(i);
            contentViewPagerBean.getContentTypeViewBean().setPosition(i);
        }

        tvPageTitle = (TextView) mContentView.findViewById(R.id.tv_title);


        viewpager = (ScrollWrapContentViewPager) mContentView.findViewById(R.id.viewpager);
        // Keeps up to four pages on each side of the current one alive off screen.
        viewpager.setOffscreenPageLimit(4);
        ivArrow = (ImageView) mContentView.findViewById(R.id.ivArrow);

        //init viewpager
        viewpager.setAdapter(adapter);

        // Colorful mode makes the pager 319dp tall, otherwise 330dp, converted to pixels with the
        // activity held by the superclass.
        if (isColorful) {
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.convertDpToPixel(activityWeakReference.get(), 319)));
        } else {
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.convertDpToPixel(activityWeakReference.get(), 330)));
        }

        //当viewpager只有一个的时候，需要显示右下角向上箭头的按钮
        if ((beans.size() == 1 && !beans.get(0).isShowFooter() && beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN &&
                beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN_HM)
                || //或者是viewpage超过一个，但是第一页不是倒计时，展示右下角向上箭头的按钮
                (beans.size() > 1 && beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN &&
                        beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN_HM)) {
            // The arrow is shown for a single page without a footer that is not a countdown, or
            // for several pages whose first is not a countdown; for example, two pages starting
            // with TYPE_COUNT_DOWN keep the layout's default visibility.
            ivArrow.setVisibility(View.VISIBLE);
        }

        // Colorful mode always hides the arrow, whatever the check above decided.
        if (isColorful) {
            ivArrow.setVisibility(View.INVISIBLE);
        }

        if (isInlineTitle) {
            tvPageTitle.setVisibility(View.VISIBLE);
            // Guards the empty list, where there is no first title to show.
            if (!getBeans().isEmpty()) {
                tvPageTitle.setText(getBeans().get(0).getTitle());
            }
        } else {
            tvPageTitle.setVisibility(View.GONE);
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ContentViewpagerChangeHeightManager.this.onPageScrolled();
            }

            @Override
            public void onPageSelected(int position) {
                // Applies the same countdown rule as the initial check, but to the newly selected
                // page and without looking at the footer flag.
                if (beans.get(position).getContentType() == ContentTypeEnum.TYPE_COUNT_DOWN ||
                        beans.get(position).getContentType() == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                    ivArrow.setVisibility(View.INVISIBLE);
                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                }
                if (isColorful) {
                    ivArrow.setVisibility(View.INVISIBLE);
                }

                // The subclass hook runs after the arrow is updated and before the inline title
                // changes.
                ContentViewpagerChangeHeightManager.this.onPageSelected(position);

                if (isInlineTitle) {
                    tvPageTitle.setText(getBeans().get(position).getTitle());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The arrow closes the dialog held by the superclass; when no dialog is attached yet, the
        // click only gets tracked.
        ViewUtil.preventRepeatedClick(ivArrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = mDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ClickTracker.trackClick(v);
            }
        });


    }


    /**
     * Empty hook that subclasses override to react to page changes; it receives the new page
     * index.
     */
    public void onPageSelected(int position) {
    }

    public void onPageScrolled() {
    }

    /**
     * Overridable and called from the constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public void adapterInit() {
        adapter = new ContentViewPagerChangeHeightAdapter(this);
    }


    public void contentManagerInit(IContentManager manager) {
        this.manager = manager;
    }

    @Override
    public Object getData() {
        // The current page must have a manager in managerHashMap, or the get returns null and the
        // getData call throws.
        int currentItem = viewpager.getCurrentItem();
        return managerHashMap.get(currentItem).getData();
    }

    public IContentManager getManager() {
        return manager;
    }

    public IDialogListener getListener() {
        return listener;
    }

    public List<ContentViewPagerBean> getBeans() {
        return beans;
    }

    /**
     * Exposes the pager under its ScrollViewPager supertype.
     */
    public ScrollViewPager getViewpager() {
        return viewpager;
    }

    public NumberPicker.Formatter getFormatter() {
        return mFormatter;
    }

    /**
     * 重置倒计时
     *
     * @param position 是哪个Viewpager
     * @param time     转多少秒
     */
    public void resetCountDown(int position, int time) {
        // The page at position must hold a ContentTypeCountDownBean, otherwise the cast throws
        // ClassCastException.
        ContentTypeCountDownBean bean = (ContentTypeCountDownBean) beans.get(position).getContentTypeViewBean();
        // A time of zero or less leaves the stored bean time unchanged, but that value is still
        // passed on to the page manager below.
        if (time > 0) {
            bean.setTime(time);
        }
        // The page's manager, when one is registered, is assumed to be a
        // ContentNumberPickerManager.
        if (managerHashMap.containsKey(position)) {
            ContentNumberPickerManager numberPickerManager = (ContentNumberPickerManager) managerHashMap.get(position);
            numberPickerManager.resetCountDown(time);
        }
    }


}
