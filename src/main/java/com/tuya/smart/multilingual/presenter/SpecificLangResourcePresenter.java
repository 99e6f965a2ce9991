/*
 * Lists the debug-updated strings of one language. loadResource asks SpecificLangResourceMode for
 * the full resource map, and the reply arrives as 6003. The entries under languageCode become
 * MenuBeans, each titled with the entry name and subtitled with its text.
 */
package com.tuya.smart.multilingual.presenter;

import android.content.Context;
import android.os.Message;
import android.text.SpannableString;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.multilingual.model.ISpecificResourceMode;
import com.tuya.smart.multilingual.model.ISpecificResourceView;
import com.tuya.smart.multilingual.model.SpecificLangResourceMode;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SpecificLangResourcePresenter extends BasePresenter {
    public Context mContext;
    public String languageCode;
    public ISpecificResourceView resourceView;
    public ISpecificResourceMode resourceMode;

    /**
     * Nothing is loaded here; loadResource must be called before the list fills.
     */
    public SpecificLangResourcePresenter(Context context,ISpecificResourceView resourceView,String languageCode){
        mContext = context;
        this.resourceView = resourceView;
        this.languageCode = languageCode;
        resourceMode = new SpecificLangResourceMode(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 6003:
                Result result = (Result) msg.obj;
                Map<String, Map<String, String>> data = (Map<String, Map<String, String>>) result.obj;
                resourceView.updateResourceItems(convertMenuBean(data));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void loadResource(){
        resourceMode.loadUpdateResource();
    }

    /**
     * Only data.get(languageCode) is used, so if the map or that language is missing the list is
     * empty. For {"en": {"ok": "OK", "cancel": "Cancel"}} and code "en", two items result, titled
     * ok and cancel with subtitles OK and Cancel, in the inner map's key order.
     */
    private ArrayList<MenuBean> convertMenuBean(Map<String, Map<String, String>> data){
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        if(data != null){
            Map<String, String> localData = data.get(languageCode);
            if(localData != null){
                Set<String> entrySet = localData.keySet();
                String[] keys = entrySet.toArray(new String[entrySet.size()]);
                for (int i = 0; i < keys.length ; i++) {
                    MenuBean menuBean = new MenuBean();
                    menuBean.setTitle(keys[i]);
                    menuBean.setSubTitle(new SpannableString(localData.get(keys[i])));
                    makeMockData(menuBean);
                    menuBeans.add(menuBean);
                }
            }
        }
        return menuBeans;
    }

    /**
     * Copies the title and subtitle text into the item data; unlike ChageTermsPresenter, no tag is
     * set.
     */
    private void makeMockData(MenuBean menuBean) {
        IMenuBean menuData = new IMenuBean();
        menuData.setTitle(menuBean.getTitle());
        menuData.setSubTitle(menuBean.getSubTitle() != null ? menuBean.getSubTitle().toString() : "");
        menuBean.setData(menuData);
    }
}
