/*
 * Drives the name-editing screen: renaming a room, saving a new room, renaming a family, and
 * loading a list of room-name strings. The model sends its results to mHandler, and handleMessage
 * maps each what code to a view callback; codes 4, 5 and 7 all become updateFail.
 * WHAT_SAVE_OTHER_SUC and WHAT_SHOW_KEYBORD are posted by the presenter itself, so their view
 * calls run later on the handler instead of inside the calling method. onDestroy clears the model,
 * so model-backed methods must not be called after it.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.family.model.impl.UpdateNameModel;
import com.tuya.smart.family.view.IUpdateNameView;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {
    public IUpdateNameModel mModel;
    public IUpdateNameView mView;

    /**
     * 8 and 22 are distinct from codes 1 to 7, which handleMessage reserves for model results.
     */
    public static final int WHAT_SAVE_OTHER_SUC = 8;
    public static final int WHAT_SHOW_KEYBORD = 22;


    public UpdateNamePresenter(Context context, IUpdateNameView view) {
        super();
        mView = view;
        mModel = new UpdateNameModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {

            case 2:
                result = (Result) msg.obj;
                // Code 2 carries a List of name strings in result.obj.
                List<String> name = (List<String>) result.obj;
                mView.updateRoomNames(name);
                break;
            case 4:
            case 5:
            case 7:
                result = (Result) msg.obj;
                // All three failure codes share one callback, with the error code first.
                mView.updateFail(result.errorCode, result.error);
                break;
            case 6:
                mView.updateRoomSuc();
                break;
            case 3:
                mView.updateSuc();
                break;
            case 1:
                result = (Result) msg.obj;
                // Code 1 carries the saved TRoomBean, which is handed to the view.
                mView.saveSuc((TRoomBean) result.getObj());
                break;
            case WHAT_SAVE_OTHER_SUC:
                mView.saveOtherSuc();
                break;
            case WHAT_SHOW_KEYBORD:
                mView.showKeyBord();
                break;
        }
        // Every message also reaches the base presenter's handling.
        return super.handleMessage(msg);
    }

    public void getRoomNames() {
        mModel.getRoomNames();
    }

    public void updateRoomName(long homeId, long roomId, String name) {
        mModel.updateRoomName(homeId, roomId, name);
    }

    public void save(long homeId, String name) {
        mModel.save(homeId, name);
    }

    public void updateName(FamilyBean familyBean) {
        mModel.updateName(familyBean);
    }

    public void addOtherRoom(String newName) {
        //比较特殊只需要发送一个what值即可
        mHandler.sendEmptyMessage(WHAT_SAVE_OTHER_SUC);
    }

    public void sendShowKeybord(){
        // Sending a message makes showKeyBord run after the work already queued on the handler,
        // not immediately.
        mHandler.sendEmptyMessage(WHAT_SHOW_KEYBORD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy; a later call to any model-backed method would throw
        // NullPointerException.
        mModel = null;
    }
}
