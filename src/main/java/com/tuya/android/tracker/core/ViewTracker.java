/*
 * Turns UI interactions (view clicks, long clicks, dialog buttons, list and expandable-list items)
 * into TrackInfoBean events. Each entry point builds the base info on the calling thread through
 * getViewInfo: xpath, center point and pages. It then fills title or image from the view itself,
 * or from the first non-empty TextView and the first ImageView with a drawable inside it. A
 * background task waits 500 ms, reads the business tag and passes the bean to cacheTrackInfo.
 * insertUrl2Db stores image URLs per xpath, so a later click on an ImageView without a
 * resource-name tag can report its URL.
 */
package com.tuya.android.tracker.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.db.ViewResBean;
import com.tuya.android.tracker.core.db.ViewResDaoImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

import unnamed.CustomDialog;
import unnamed.HostActivity;

/**
 * @description 解析View结构，拼接XPath，用于生成埋点路径
 */
public final class ViewTracker extends InfoTracker {
    public static final String TAG = "ViewTracker";

    //只获取此长度的文字内容
    public static final int TEXT_LIMIT_LENGTH = 15;
    //查找ImageView&TextView内容，读取内容的类型
    public static final int VIEW_TYPE_IMG = 17;
    public static final int VIEW_TYPE_TEXT = 18;
    public static volatile ViewTracker mInstance;

    public static ViewTracker getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the synchronized block.
        if (mInstance == null) {
            synchronized (ViewTracker.class) {
                if (mInstance == null) {
                    mInstance = new ViewTracker();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取view节点路径，并生成tarcker信息
     */
    public void onTrack(View view) {
        // Null views are ignored. Path, position and content are read on the caller's thread,
        // before the delay, while the view is still in its clicked state.
        if (view != null) {
            final TrackInfoBean infoBean = getViewInfo(view);
            getViewContent(infoBean, view);
            TrackExecutors.fixedThreads().execute(new Runnable() {
                @Override
                public void run() {
                    //延迟500ms获取元素位置,同时异步更新业务标志
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignore) {

                    }
                    // The business tag is read only after the sleep, so a tag set on the view
                    // during those 500 ms is still included.
                    getBusinessAttr(view, infoBean);
                    cacheTrackInfo(infoBean);
                }
            });
        }
    }

    /**
     * 获取控件详细点击信息
     */
    public void onTrackDialog(final DialogInterface dialog, final int which) {
        if (dialog == null) {
            return;
        }
        final Button button;
        // Only these two dialog types yield a button; any other DialogInterface produces no event.
        if (dialog instanceof CustomDialog) {
            button = ((CustomDialog) dialog).getButton(which);
        } else if (dialog instanceof AlertDialog) {
            button = ((AlertDialog) dialog).getButton(which);
        } else {
            return;
        }
        final TrackInfoBean infoBean = getViewInfo(button);
        // The button is read directly rather than searched, so its title comes from its
        // resource-name tag or its own text.
        getViewResName(infoBean, button);
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                if (infoBean != null) {
                    //dialog需要单独处理，将dialog也包含在currentPage
                    final String page = infoBean.getCurrentPage();
                    if (!TextUtils.isEmpty(page)) {
                        // For example, page "MainActivity" and dialog class "ConfirmDialog" give
                        // "MainActivity/ConfirmDialog", using the platform separator.
                        String viewInfo = page + File.separator + dialog.getClass().getName();
                        infoBean.setCurrentPage(viewInfo);
                    }
                    //延迟500ms获取元素位置,同时异步更新业务标志
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignore) {

                    }
                    getBusinessAttr(button, infoBean);
                    cacheTrackInfo(infoBean);
                }
            }
        });

    }

    /**
     * 获取二级列表点击信息
     *
     * @param view          View
     * @param groupPosition List group的位置
     * @param childPosition List child的位置
     */
    public void onTrackExpandListChildItem(final View view, final int groupPosition, final int childPosition) {
        if (view == null) {
            return;
        }
        final TrackInfoBean infoBean = getViewInfo(view);
        // Example: with the view's simple name LinearLayout, groupPosition 2 and childPosition 5,
        // the path gets "/LinearLayout[2][5]" appended.
        appendSelf2ViewPathForExpandListChild(infoBean, view, groupPosition, childPosition);
        getChildViewContent(infoBean, view);
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                //延迟500ms获取元素位置,同时异步更新业务标志
                try {
                    Thread.sleep(500);
                } catch (Exception ignore) {

                }
                getBusinessAttr(view, infoBean);
                cacheTrackInfo(infoBean);
            }
        });
    }

    /**
     * 获取带有position的list item点击信息
     */
    public void onTrackListItem(final View view, final int position) {
        if (view == null) {
            return;
        }
        final TrackInfoBean infoBean = getViewInfo(view);
        getViewContentOfListItem(infoBean, view, position);
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                //延迟500ms获取元素位置,同时异步更新业务标志
                try {
                    Thread.sleep(500);
                } catch (Exception ignore) {

                }
                getBusinessAttr(view, infoBean);
                cacheTrackInfo(infoBean);
            }
        });

    }

    public void onTrackLongClick(final View view) {
        if (view != null) {
            final TrackInfoBean infoBean = getViewInfo(view);
            //设置事件类型
            getViewContent(infoBean, view);
            // This overrides the "event.click" type that getViewInfo sets.
            infoBean.setEventType("event.longClick");
            TrackExecutors.fixedThreads().execute(new Runnable() {
                @Override
                public void run() {
                    //延迟500ms获取元素位置,同时异步更新业务标志
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignore) {

                    }
                    getBusinessAttr(view, infoBean);
                    cacheTrackInfo(infoBean);
                }
            });
        }
    }


    /**
     * 二级列表拼接路径children数据,格式 TreeView[index]
     */
    private void appendSelf2ViewPathForExpandListChild(TrackInfoBean infoBean, View view, int groupPosition, int childPosition) {
        String click = new StringBuilder(infoBean.getXpath())
                .append(File.separator).append(getViewIndexFormat(view, groupPosition))
                .append("[").append(childPosition).append("]").toString();
        infoBean.setXpath(click);
    }

    /**
     * Adapter-based children get no index from getViewTreePath, so the adapter position is
     * appended here, e.g. ".../ListView[0]" + "/LinearLayout[3]" for position 3.
     */
    private void appendSelf2ViewPathForList(TrackInfoBean infoBean, View view, int position) {
        String click = new StringBuilder(infoBean.getXpath())
                .append(File.separator).append(getViewIndexFormat(view, position)).toString();
        infoBean.setXpath(click);
    }

    /**
     * @param view listView或者recycleView 子元素
     */
    private void getViewContentOfListItem(TrackInfoBean infoBean, View view, int position) {
        appendSelf2ViewPathForList(infoBean, view, position);
        getChildViewContent(infoBean, view);
    }

    public void getViewContent(TrackInfoBean infoBean, View view) {
        // RecyclerView and any other ViewGroup are searched for inner content; only leaf views are
        // read directly.
        if (view instanceof RecyclerView) {
            getChildViewContent(infoBean, view);
        } else if (view instanceof ViewGroup) {
            getChildViewContent(infoBean, view);
        } else {
            getViewResName(infoBean, view);
        }
    }

    /**
     * ViewGroup只取图片和文本内容
     */
    private void getChildViewContent(TrackInfoBean infoBean, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            //仅获取菜单项图片和文本内容
            final View textContent = filterImageViewAndTextView(group, VIEW_TYPE_TEXT);
            final View imageContent = filterImageViewAndTextView(group, VIEW_TYPE_IMG);
            getViewResName(infoBean, textContent);
            getViewResName(infoBean, imageContent);
        } else {
            getViewResName(infoBean, view);
        }
    }

    /**
     * 生成点击事件的基础信息：路径、中心点坐标、当前页面和来源页面
     */
    private synchronized TrackInfoBean getViewInfo(View view) {
        if (view == null) {
            return null;
        }
        TrackInfoBean infoBean = new TrackInfoBean();
        infoBean.setEventTime(System.currentTimeMillis());
        infoBean.setEventType("event.click");
        infoBean.setXpath(getViewPath2Root(view));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        JSONArray point = new JSONArray();
        // Center on screen: location (100, 200) with width 50 and height 40 gives point [125,
        // 220].
        point.put(location[0] + view.getWidth() / 2);
        point.put(location[1] + view.getHeight() / 2);
        infoBean.setPoint(point.toString());
        StringBuilder page = new StringBuilder();
        Context context = view.getContext();
        // Without a context, the bean is returned with no current or referrer page set.
        if (context == null) {
            return infoBean;
        }
        if (context instanceof HostActivity) {
            HostActivity activity = (HostActivity) context;
            page.append(context.getClass().getName());
            //拼接当前可见的Fragment
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                // Only fragments whose getUserVisibleHint is true are added, e.g.
                // "MainActivity/HomeFragment".
                for (Fragment fragment : fragments) {
                    if (fragment.getUserVisibleHint()) {
                        page.append(File.separator);
                        page.append(fragment.getClass().getName());
                    }
                }
            }
        } else {
            // For any other context the page comes from PageStackHelper, whose value may be null
            // and is then appended as the text "null".
            page.append(PageStackHelper.getCurrentPage());
        }
        infoBean.setCurrentPage(page.toString());
        infoBean.setReferrerPage(PageStackHelper.getReferrerPage());
        return infoBean;
    }


    /**
     * 获取整个路径,由当前view递归查找到root,未添加图片内容
     */
    public String getViewPath2Root(View view) {
        if (view == null) {
            return null;
        }
        StringBuilder viewPath = new StringBuilder();
        //获取当前view是属于Activity,Dialog还是PopWindow
        View rootView = view.getRootView();
        // The window prefix comes first, so the same view tree in different window kinds yields
        // different paths.
        String windowName = WindowUtils.getWindowPrefix(rootView);
        viewPath.append(windowName);

        Stack<String> simples = new Stack<>();
        getViewTreePath(simples, view);
        Iterator<String> interator = simples.iterator();
        while (interator.hasNext()) {
            // getViewTreePath pushes the clicked view first and its ancestors after it, so popping
            // yields root first, e.g. prefix + "FrameLayout[0]/LinearLayout[1]/TextView[0]"; the
            // separator is written between segments only.
            viewPath.append(simples.pop());
            if (!simples.empty()) {
                viewPath.append(File.separator);
            }
        }
        return viewPath.toString();
    }


    /***
     * 判断view是否是viewGroup子元素
     * @param viewGroup ViewGroup容器
     * @param view 需要判断的view,规则：判断是否是view的子view，不是子属关系，则不包含
     * @return boolean
     */
    public synchronized boolean isChildView(ViewGroup viewGroup, View view) {
        // Iterative depth-first search; the group itself also counts, so passing the group as view
        // returns true. View.equals is identity, so this tests for the same object.
        if (viewGroup == null) {
            return false;
        }
        ArrayDeque<View> thisStack = new ArrayDeque<>();
        thisStack.addLast(viewGroup);
        boolean travelResult = false;
        while (!thisStack.isEmpty()) {
            View currentView = thisStack.getLast();
            thisStack.pollLast();
            if (currentView instanceof ViewGroup) {
                //将ViewGroup所有子元素添加被遍历队列
                for (int i = ((ViewGroup) currentView).getChildCount() - 1; i >= 0; i--) {
                    View v = ((ViewGroup) currentView).getChildAt(i);
                    if (v != null) {
                        thisStack.addLast(v);
                    }
                }
            }
            if (currentView.equals(view)) {
                travelResult = true;
                break;
            }
        }
        return travelResult;
    }

    /* 从当前View的获取所有的父子类型，拼接索引路径,返回拼接值
     */
    private synchronized void getViewTreePath(Stack<String> simples, View currentView) {
        // Recurses upward, pushing one SimpleName[index] segment per level, and stops at a window
        // root or at the direct child of android.R.id.content.
        if (currentView == null) {
            return;
        }

        final ViewParent mParent = currentView.getParent();
        // A view with no parent is the window's top view, so it is added with index 0.
        if (mParent == null) {
            // currentView是window的顶级view
            simples.add(getViewIndexFormat(currentView, 0));
            return;
        }
        ViewParent viewParent = currentView.getParent();
        // A parent that is not a View ends the walk without adding a segment for the current view.
        if (!(viewParent instanceof View)) {
            return;
        }
        View parent = (View) currentView.getParent();
        if (parent == null) {
            return;
        }
        // The content container ends the walk, so paths start at the activity layout's root and
        // the window decor is left out.
        if (parent.getId() == android.R.id.content) {
            // parent是android.R.id.content，currentView是其直接child
            //  将当前view当做第一个节点返回
            simples.add(getViewIndexFormat(currentView, 0));
        } else {
            // Children of an AdapterView get no segment here (the list callers append one);
            // RecyclerView children get their adapter position.
            if (parent instanceof RecyclerView || parent instanceof AdapterView) {
                // RecyclerView的child需要单独计算索引
                if (parent instanceof RecyclerView) {
                    addChildIndexForRecyclerView(simples, parent, currentView);
                }
                // 递归拼合
                getViewTreePath(simples, parent);
            } else {
                // The index counts only earlier siblings with the same simple class name: for
                // children [TextView, Button, TextView], the third child becomes TextView[1].
                int preBrotherViewCount = 0; // 前向相邻同级
                // 遍历parent的所有children,拼合path
                for (int i = 0, n = ((ViewGroup) parent).getChildCount(); i < n; ++i) {
                    final View itemView = ((ViewGroup) parent).getChildAt(i);
                    if (itemView == null) {
                        continue;
                    }
                    if (itemView.getClass().getSimpleName().equals(currentView.getClass().getSimpleName())) {
                        if (itemView.equals(currentView)) {
                            simples.add(getViewIndexFormat(currentView, preBrotherViewCount));
                            break;
                        } else {
                            // 不是同一个view
                            preBrotherViewCount++;
                        }
                    }
                }
                // 递归parent
                getViewTreePath(simples, parent);
            }
        }
    }

    /**
     * @return 将view信息格式化为 SimpleView[index]
     */
    private String getViewIndexFormat(View view, int index) {
        // A null view gives an empty segment.
        return view == null ? "" : view.getClass().getSimpleName() + "[" + index + "]";
    }

    /**
     * Recycler view的Parent index，需要通过坐标定位
     */
    private void addChildIndexForRecyclerView(Stack<String> simples, View parent, View currentView) {
        // getChildAdapterPosition returns -1 for a view that is not a direct child, e.g. a nested
        // button, so the direct child under the view's center is looked up instead. Any exception
        // is swallowed, and no segment is added for this level.
        try {
            RecyclerView recyclerView = (RecyclerView) parent;
            int index = recyclerView.getChildAdapterPosition(currentView);
            //索引无效时，改用坐标查找所在的直接子元素
            if (index < 0) {
                index = recyclerView.getChildAdapterPosition(getChildOfRecyclerView((ViewGroup) parent, currentView));
            }
            // The segment uses the clicked view's name with the item's position; if both lookups
            // fail the index stays negative, giving e.g. "TextView[-1]".
            simples.add(getViewIndexFormat(currentView, index));
        } catch (NullPointerException ignore) {
        } catch (Exception ignore) {
        }
    }

    /**
     * 查找包含childView中心点的parent直接子元素
     */
    private View getChildOfRecyclerView(ViewGroup parent, View childView) {
        int[] value = new int[2];
        // The center of childView on screen is matched against each direct child; the first child
        // containing it wins, and null is returned if none does.
        childView.getLocationOnScreen(value);
        int CurrentX = value[0] + childView.getWidth() / 2;
        int CurrentY = value[1] + childView.getHeight() / 2;
        for (int i = 0, n = parent.getChildCount(); i < n; ++i) {
            View v = parent.getChildAt(i);
            if (isPointInView(v, CurrentX, CurrentY)) {
                return v;
            }
        }
        return null;
    }

    /**
     * @param x 屏幕X坐标
     * @param y 屏幕Y坐标
     * @return View是否包含点(xy)
     */
    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        //x,y是否在view的区域内
        return x >= viewX && x <= (viewX + view.getMeasuredWidth()) && y >= viewY && y <= (viewY + view.getMeasuredHeight());
    }

    /**
     * URL中最后一个分隔符之前的部分用MD5代替，保留文件名
     */
    private String formatImgUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        //获取截取点
        final int index = imgUrl.lastIndexOf(File.separator);
        // Only a separator after the first character triggers hashing: "a/b/c.png" becomes
        // md5("a/b") + "/c.png", while "/c.png" and "c.png" are returned unchanged.
        if (index > 0) {
            //截取路径部分
            final String imgName = imgUrl.substring(0, index);
            //剩余的文件名
            final String newUrl = imgUrl.substring(index);
            imgUrl = md5Encode(imgName) + newUrl;
        }
        return imgUrl;
    }

    /**
     * md5加密
     */
    private String md5Encode(String str) {
        MessageDigest digest;
        byte[] result;
        try {
            digest = MessageDigest.getInstance("MD5");
            result = digest.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        // Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading 0
        // below 16, so the 16-byte digest always yields 32 characters.
        final StringBuilder sb = new StringBuilder(result.length * 2);

        for (byte b : result) {
            int it = b & 0xFF;
            if (it < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(it));
        }

        return sb.toString();
    }

    /**
     * get ViewInfo(name or img url)
     */
    private synchronized void getViewResName(TrackInfoBean bean, View view) {
        // Null views and containers are skipped, so callers can pass the result of a search that
        // found nothing.
        if (view == null || view instanceof ViewGroup) {
            return;
        }
        String viewName = null;
        Context context = view.getContext();
        // getIdentifier returns 0 when no id named resource_id_tag exists in the app package, and
        // then the tag lookup is skipped.
        int viewTag = context.getResources().getIdentifier("resource_id_tag", "id", context.getPackageName());
        if (viewTag > 0 && view.getTag(viewTag) != null) {
            // The tag must hold an Integer resource id; its entry name is preferred over content
            // for both text and image views.
            viewName = context.getResources().getResourceEntryName((int) view.getTag(viewTag));
        }
        // Subclasses of TextView, such as Button, take this branch, and long text is cut to
        // TEXT_LIMIT_LENGTH.
        if (view instanceof TextView) {
            if (!TextUtils.isEmpty(viewName)) {
                bean.setTitle(viewName);
            } else {
                // 不能解析resource name，则用TextView content
                bean.setTitle(getLimitText(((TextView) view).getText().toString()));
            }
        } else if (view instanceof ImageView) {
            if (!TextUtils.isEmpty(viewName)) {
                bean.setImage(viewName);
            } else {
                // 根据路径从数据库读取图片url
                final String url = ViewResDaoImpl.getDefault().query(getViewPath2Root(view)).getResUrl();
                bean.setImage(url);
            }
        }

    }

    /**
     * 获取信息业务类型
     */
    private void getBusinessAttr(View view, TrackInfoBean infoBean) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // The tag is found by the resource name network_config_track_business, and its object is
        // stored as is; InfoTracker turns a null value into an empty JSON object.
        int tag = context.getResources().getIdentifier("network_config_track_business", "id", context.getPackageName());
        if (tag > 0 && view.getTag(tag) != null) {
            infoBean.setBusiness(view.getTag(tag));
        }
    }


    /**
     * 处理过长的内容
     */
    private String getLimitText(String text) {
        // A 20-character text keeps its first 15 characters; empty or short text is returned
        // unchanged.
        if (!TextUtils.isEmpty(text) && text.length() > TEXT_LIMIT_LENGTH) {
            return text.substring(0, TEXT_LIMIT_LENGTH);
        }
        return text;
    }

    /**
     * filter TextView and img in ViewGroup
     */
    private View filterImageViewAndTextView(ViewGroup view, int type) {
        ArrayDeque<View> thisStack = new ArrayDeque<>();
        thisStack.addLast(view);

        View resultView = null;
        // Same depth-first, layout-order walk as isChildView, returning the first match: for the
        // image type, an ImageView with a drawable; for the text type, a TextView with non-empty
        // text. Null means no match.
        while (!thisStack.isEmpty()) {
            View currentView = thisStack.getLast();
            thisStack.pollLast();
            if (currentView instanceof ViewGroup) {
                //将ViewGroup所有子元素添加被遍历队列
                for (int i = ((ViewGroup) currentView).getChildCount() - 1; i >= 0; i--) {
                    thisStack.addLast(((ViewGroup) currentView).getChildAt(i));
                }
            }
            if (type == VIEW_TYPE_IMG && currentView instanceof ImageView) {
                //如果图片没有数据源,则过滤
                ImageView view1 = (ImageView) currentView;
                if (view1.getDrawable() != null) {
                    resultView = currentView;
                    break;
                }

            } else if (type == VIEW_TYPE_TEXT && currentView instanceof TextView) {
                //过滤空文本
                TextView textView = (TextView) currentView;
                if (!TextUtils.isEmpty(textView.getText())) {
                    resultView = currentView;
                    break;
                }
            }
        }
        return resultView;
    }

    /**
     * 将图片URL和View路径写入数据库
     *
     * @param imgUrl 图片URL
     * @param view   View控件
     */
    public void insertUrl2Db(final String imgUrl, final View view) {
        // Posting to the view's queue computes the xpath on the UI thread after pending layout,
        // and only the database work moves to the background executor. The view must be non-null.
        view.post(new Runnable() {
            @Override
            public void run() {
                //将变化的控件和路径插入数据库
                final String viewPath = getViewPath2Root(view);
                TrackExecutors.fixedThreads().execute(() -> {
                    // The first URL for a path is stored with its directory part hashed by
                    // formatImgUrl. A later, different URL replaces it in the same format. The
                    // same URL causes no write.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        ViewResBean item = ViewResDaoImpl.getDefault().query(viewPath);
                        final String oldImgUrl = item.getResUrl();
                        if (TextUtils.isEmpty(oldImgUrl)) {
                            item.setResUrl(formatImgUrl(imgUrl));
                            item.setViewPath(viewPath);
                            ViewResDaoImpl.getDefault().add(item);
                        } else if (!TextUtils.equals(oldImgUrl, formatImgUrl(imgUrl))) {
                            item.setResUrl(formatImgUrl(imgUrl));
                            ViewResDaoImpl.getDefault().update(item);
                        }
                    }
                });

            }
        });

    }


}
