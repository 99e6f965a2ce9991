/*
 * View contract that receives a list of MenuBean entries and shows a toast selected by a string
 * id.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public interface IFuncDevListView extends IView {
    void updateList(ArrayList<MenuBean> funcDevList);

    public void showAttentionToast(String langId);
}
