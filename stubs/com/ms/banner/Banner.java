// Stand-in for the banner library's com.ms.banner.Banner (no registry serves the library; the app
// calls it by its minified member names): a carousel of pages built by a BannerViewHolder, turning
// every delay ms while auto play is on.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;
import com.ms.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a new Adapter on each z(). While auto play is on and more than one page is set, it moves
 * the pager one page forward every delayTime ms, and the modulo wraps the last page to page 0:
 * with 3 pages it shows 0, 1, 2, 0.
 */
public class Banner extends FrameLayout {

    private final BannerViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> datas = new ArrayList<>();
    private BannerViewHolder holder;
    private OnBannerClickListener listener;
    private boolean autoPlay;
    private int delayTime = 2000;
    private boolean playing;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (playing && autoPlay && datas.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size(), true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context, null);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** setOnBannerClickListener */
    public Banner v(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** setAutoPlay */
    public Banner r(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** setPages */
    public Banner w(List<?> list, BannerViewHolder holder) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        this.holder = holder;
        return this;
    }

    /** setDelayTime */
    public Banner t(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** start */
    public Banner z() {
        viewPager.setAdapter(new Adapter());
        handler.removeCallbacks(turnTask);
        playing = true;
        if (autoPlay) {
            handler.postDelayed(turnTask, delayTime);
        }
        return this;
    }

    public int getCount() {
        return datas.size();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops the turns, and they start again only on the next z().
        playing = false;
        handler.removeCallbacks(turnTask);
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = holder.createView(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(datas, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
