/*
 * Maps navigator action ids onto the container's title bar: the title text, toolbar visibility and
 * colour, the close icon and an optional right-hand menu item. mSetTitle remembers a title fixed
 * explicitly or taken from the _ty_navTitle URL parameter, so a title reported later by the page
 * does not overwrite it. Every helper ignores a null context, and doAction always returns null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavigatorBarNativeComponent implements INativeComponent {

    /**
     * Null means no title has been fixed, so resetTitleByPage may apply the page's own title.
     */
    public String mSetTitle;

    private void hideToolbar(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().hideToolbar();
        }
    }

    private void resetTitleByPage(HybridContext context, String title) {
        // Skipped whenever a title was fixed by setTitle or by the URL parameter.
        if (context != null && mSetTitle == null) {
            context.getContainerInstance().setTitle(title);
        }
    }

    private void setRightTitleWitchClickUrl(HybridContext context, String title, boolean isWithNotification, View.OnClickListener clickListener) {
        if (context != null) {
            // A null or empty title disables the item and passes empty text; for example, the web
            // client's page-start call with an empty title and a null listener clears the menu.
            boolean isTitleEnable = !TextUtils.isEmpty(title);
            String titleValue = isTitleEnable ? title : "";
            context.getContainerInstance().updateOptionMenu(isTitleEnable, titleValue, isWithNotification, clickListener);
        }
    }

    private void setTitle(HybridContext context, String title) {
        if (context != null) {
            // A title fixed here blocks page-reported titles until startTitleByPage reassigns
            // mSetTitle.
            mSetTitle = title;
            context.getContainerInstance().setTitle(title);
        }
    }

    private void setToolBarBgColor(HybridContext context, String color) {
        if (context != null) {
            context.getContainerInstance().setTitleBgColor(color);
        }
    }

    private void showOrHideCloseIcon(HybridContext context, boolean isVisible) {
        if (context != null) {
            context.getContainerInstance().getCloseIcon().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void showToolbar(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().showToolbar();
        }
    }

    private void startTitleByPage(HybridContext context, String url) {
        if (context != null) {
            Uri uri = Uri.parse(url);
            // Only a URL that has a query changes mSetTitle; a URL with no query keeps the
            // previous fixed title.
            if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
                String title = uri.getQueryParameter("_ty_navTitle");
                mSetTitle = title;
                if (title != null) {
                    context.getContainerInstance().setTitle(title);
                }
            }
        }
    }

    @Override
    public Object doAction(HybridContext context, int action, Object params) {
        if (action == R.id.navigator_set_title_action) {
            setTitle(context, (String) params);
        } else if (action == R.id.navigator_show_toolbar_action) {
            showToolbar(context);
        } else if (action == R.id.navigator_hide_toolbar_action) {
            hideToolbar(context);
        } else if (action == R.id.navigator_rest_title_by_page_action) {
            resetTitleByPage(context, (String) params);
        } else if (action == R.id.navigator_close_icon_display_action) {
            // An unboxing cast, so params must be a Boolean.
            showOrHideCloseIcon(context, (boolean) params);
        } else if (action == R.id.navigator_set_righturl_clickurl_action) {
            // Expects a title and a listener. Arrays of the wrong shape or type are caught and
            // ignored.
            try {
                Object[] objects = (Object[]) params;
                if (objects != null && objects.length == 2) {
                    setRightTitleWitchClickUrl(context, (String) objects[0], false, (View.OnClickListener) objects[1]);
                }
            } catch (Exception ex) {
            }
        } else if (action == R.id.navigator_set_toolbar_bg_color_action) {
            setToolBarBgColor(context, (String) params);
        } else if (action == R.id.navigator_start_title_page_action) {
            startTitleByPage(context, (String) params);
        } else if (action == R.id.navigator_set_righturl_notification_clickurl_action) {
            // Same as above, but with a Boolean notification flag between the title and the
            // listener.
            try {
                Object[] objects = (Object[]) params;
                if (objects != null && objects.length == 3) {
                    setRightTitleWitchClickUrl(context, (String) objects[0], (boolean) objects[1], (View.OnClickListener) objects[2]);
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.navigator_component;
    }
}
