/*
 * View model for joining a family by code. onJoinFamilyByCode hands the context, the code and the
 * shared single-shot event to the repository, so the repository can post the join result there.
 * The UI reads that event through getAddFamilyObserver, so each result reaches it once, even after
 * a configuration change.
 */
package com.tuya.smart.family.vm;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.repository.JoinFamlyRepository;
import com.tuya.smart.family.vmlib.BaseViewModel;
import com.tuya.smart.family.vmlib.SingleLiveEvent;

public class JoinFamilyViewMode extends BaseViewModel {
    public SingleLiveEvent<JoinFamilyResultBean> mAddFamilyResultObserver = new SingleLiveEvent<>();
    public JoinFamlyRepository mRepo = new JoinFamlyRepository();

    public JoinFamilyViewMode(Application application) {
        super(application);
    }


    public SingleLiveEvent<JoinFamilyResultBean> getAddFamilyObserver() {
        return mAddFamilyResultObserver;
    }

    public void onJoinFamilyByCode(Context context, String code) {
        mRepo.addFamilyByCode(context, code, mAddFamilyResultObserver);
    }

}
