/*
 * Builds the list of languages that have debug-updated strings. The constructor asks
 * ChageTermsMode for the resource map, the reply arrives on the handler as 6002, and each language
 * becomes a MenuBean showing its display name and entry count. Clicking an item opens the
 * specific_lang_resource page, passing that language's name, count and code in the bundle.
 */
package com.tuya.smart.multilingual.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.multilingual.bean.LanguageBean;
import com.tuya.smart.multilingual.model.ChageTermsMode;
import com.tuya.smart.multilingual.model.IChageTermsMode;
import com.tuya.smart.multilingual.model.IChageTermsView;
import com.tuya.smart.multilingual.utils.Constant;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ChageTermsPresenter extends BasePresenter {
    public Context mContext;
    public IChageTermsView chageTermsView;
    public IChageTermsMode chageTermsMode;

    public ChageTermsPresenter(Context context, IChageTermsView chageTermsView) {
        mContext = context;
        this.chageTermsView = chageTermsView;
        // The model is built before loadUpdateResource runs, because the load goes through it and
        // replies to this presenter's mHandler.
        chageTermsMode = new ChageTermsMode(context, mHandler);
        loadUpdateResource();
    }

    public void loadUpdateResource() {
        chageTermsMode.loadUpdateResource();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6002:
                Result resultList = (Result) msg.obj;
                Map<String, Map<String, String>> resource = (Map<String, Map<String, String>>) resultList.obj;
                chageTermsView.updaResourceItems(convertMenuBean(resource));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Builds one MenuBean per language code key, in the map's key order; a map of {"en": 3
     * entries, "fr": null} gives subtitles "3" and "0". The title is the display name from
     * Constant, or empty when the code is not found.
     */
    private ArrayList<MenuBean> convertMenuBean(Map<String, Map<String, String>> resource) {
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        if (resource != null) {
            Set<String> entrySet = resource.keySet();
            String[] loaclKeys = entrySet.toArray(new String[entrySet.size()]);
            for (int i = 0; i < loaclKeys.length; i++) {
                String loaclKey = loaclKeys[i];
                Map<String, String> localData = resource.get(loaclKey);
                MenuBean menuBean = new MenuBean();
                LanguageBean languageBean = Constant.searchSpecificLanguage(loaclKey);
                if (languageBean != null) {
                    menuBean.setTitle(languageBean.getLanguageType());
                } else {
                    menuBean.setTitle("");
                }
                menuBean.setTag(loaclKey);
                SpannableString num = new SpannableString(localData != null ? Integer.toString(localData.size()) : "0");
                menuBean.setSubTitle(num);
                // makeMockData copies the tag, title and subtitle into the item data, so it must
                // follow those setters and precede the getData() call below.
                makeMockData(menuBean);
                menuBean.setUri("specific_lang_resource");
                menuBean.getData().setClick("1");
                menuBeans.add(menuBean);
            }
        }
        return menuBeans;
    }


    public void onMenuItemClick(MenuBean clickBean) {
        if (clickBean != null) {
            clickBean.getUri();
            Bundle bundle = new Bundle();
            bundle.putString("language_type", clickBean.getTitle());
            // Items built by convertMenuBean always have a subtitle, so toString() here sees the
            // count text.
            bundle.putString("language_num", clickBean.getSubTitle().toString());
            bundle.putString("language_code", clickBean.getTag());
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "specific_lang_resource").putExtras(bundle));
        }
    }

    /**
     * Mirrors the MenuBean's tag, title and subtitle text into a fresh IMenuBean that becomes its
     * data; a null subtitle becomes an empty string.
     */
    private void makeMockData(MenuBean menuBean) {
        IMenuBean menuData = new IMenuBean();
        menuData.setTag(menuBean.getTag());
        menuData.setTitle(menuBean.getTitle());
        menuData.setSubTitle(menuBean.getSubTitle() != null ? menuBean.getSubTitle().toString() : "");
        menuBean.setData(menuData);
    }
}
