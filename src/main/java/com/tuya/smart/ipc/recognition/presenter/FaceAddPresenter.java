/*
 * Drives a review of faces in the current home that are not yet confirmed, one page per face.
 * initList fetches the pending face photos, fills the AddFaceModel, then asks the view to build
 * its pager. initViewPager binds the pager, counter text and progress line to the model's current
 * index. agreeOrRefuseAdd sends the accept or refuse decision for the current face and moves the
 * view forward when the request succeeds. The model holds the face list and current index shared
 * by these steps.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.AddFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

import java.util.ArrayList;

public class FaceAddPresenter extends BasePresenter {
    public AddFaceModel addFaceModel;
    public Context context;
    public IFaceAddView mView;
    private final AIBusiness aiBusiness = new AIBusiness();

    public FaceAddPresenter(Context context, IFaceAddView iView) {
        super(context);
        this.context = context;
        mView = iView;
        addFaceModel = new AddFaceModel(context, mHandler);

    }

    public void agreeOrRefuseAdd(boolean isAgree) {
        // The decision is sent as a numeric status: 1 to accept and 2 to refuse.
        int status = isAgree ? 1 : 2;
        // With no current item id there is nothing to confirm, so the view simply moves on and no
        // request is sent.
        if (TextUtils.isEmpty(addFaceModel.getCurFaceItemId())) {
            mView.scrollToNext();
            return;
        }

        aiBusiness.confirmFace(FamilyManagerUtils.getCurrentHomeId(), addFaceModel.getCurFaceItemId(), status, "", "", new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean resultObj, String errors) {
                // A failure only shows an error and does not scroll, so the same face stays on
                // screen for another attempt.
                mView.showError();

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean resultObj, String errors) {
                mView.scrollToNext();
            }
        });
    }

    public void closePage() {
        mView.closeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The AI business object is torn down after the base presenter.
        aiBusiness.onDestroy();
    }

    public void initList() {
        aiBusiness.getUnConfirmFace(FamilyManagerUtils.getCurrentHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePhoto> resultObj, String errors) {
                // Without a list there is nothing to review, so a failed fetch reports the error
                // and then closes the page.
                mView.showError();
                closePage();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePhoto> resultObj, String errors) {
                // The model must be filled before the view builds its pager, because initViewPager
                // reads the model's page items and sum.
                addFaceModel.initFaceList(resultObj);
                mView.initViewPager();
            }
        });

    }

    public void initViewPager(AddFaceItemViewPager viewPager, ProgressLine progressLine) {
        FaceViewPagerAdapter faceListAdapter = new FaceViewPagerAdapter(context, addFaceModel.getFaceViewPageItems());
        // Swiping is disabled so pages advance only through scrollToNext after a decision.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(faceListAdapter);
        // The counter is 1-based: with the current index at 0 and 5 faces, it shows position 1 of
        // 5.
        mView.setStringCount(addFaceModel.getFaceSum(), addFaceModel.getCurIndex() + 1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is 0-based, but the progress line and counter take 1-based
                // values. For example, page 2 shows 3, and the model index is set back to 3 - 1 =
                // 2.
                position += 1;
                progressLine.setTarget(position);

                mView.setStringCount(addFaceModel.getFaceSum(), position);
                addFaceModel.setCurIndex(position - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The progress line's total is the pager size, which matches the number of pages in the
        // adapter.
        progressLine.setSum(addFaceModel.viewPagerSize());


    }


}
