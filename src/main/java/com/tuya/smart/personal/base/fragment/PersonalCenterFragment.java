/*
 * Builds the personal tab as one RecyclerView. Its adapter gets the presenter's header rows merged
 * with the my-page use case's menu in updateViewWithAdapter. onCreateView wires the adapter, use
 * case and presenter. Each onResume asks the presenter to refresh info, menu, third-party
 * services, user info and red dots, and sends the rating check. The presenter calls back with
 * names, phone, service label and family changes, and onRowClick dispatches taps by row tag.
 */
package com.tuya.smart.personal.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PersonalMenuAdapter;
import com.tuya.smart.personal.base.event.PersonalEventSender;
import com.tuya.smart.personal.base.service.GuideScoreService;
import com.tuya.smart.personal.base.utils.GuideScoreUtil;
import com.tuya.smart.personal.base.presenter.PersonalCenterFragmentPresenter;
import com.tuya.smart.personal.data.TuyaAccountManage;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personalsdk.usecase.ITuyaMyPageUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal tab: the avatar header (nickname, account) from PersonalCenterFragmentPresenter,
 * then the menu of configList.json ("my") from the my-page use case. A tap on the header opens
 * the personal info; a tap on a row opens its route.
 */
public class PersonalCenterFragment extends BaseFragment implements PersonCenterControllerContract.View {

    /**
     * Assigned only in setPresenter, since the instance created in onCreateView is not kept; every
     * mPresenter call relies on that callback having run.
     */
    private PersonCenterControllerContract.Presenter mPresenter;
    private ITuyaMyPageUseCase mMyPageUseCase;
    private PersonalMenuAdapter mAdapter;

    @Override
    public String getPageName() {
        return "PersonalCenterFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_center, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PersonalMenuAdapter(getContext());
        mAdapter.setOnMenuClickListener(new PersonalMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean, int position) {
                onRowClick(menuBean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Supplies the my-page rows in updateViewWithAdapter and handles taps on rows whose tag
        // onRowClick does not recognise.
        mMyPageUseCase = TuyaAccountManage.INSTANCE.getMyPageUseCase(getContext());
        new PersonalCenterFragmentPresenter(getContext(), this);
        // Using the app on three days in a row leads to the rating prompt (checked on each visit).
        GuideScoreService.initService();
        GuideScoreUtil.addEnterAppMessage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PersonalCenterFragmentPresenter) mPresenter).setPersonalInfo();
        mPresenter.getMenuList();
        // the cloud's third-party services (voice assistants); their row shows once they are known
        mPresenter.requestThirdIntegration();
        mPresenter.userInfoUpdate();
        mPresenter.refreshRedDot();
        // Sent on every resume, so the rating check repeats each time the tab shows, with the
        // hosting activity as context.
        PersonalEventSender.sendCheckGuideScore(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when setPresenter never ran; then there is nothing to release.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void onRowClick(MenuBean menuBean) {
        // Literal-first equals keeps a null tag from throwing; such a row falls through to the use
        // case, as does a row tagged "wallet".
        if ("avatar".equals(menuBean.getTag())) {
            mPresenter.gotoPersonalInfoActivity();
        } else if ("setting".equals(menuBean.getTag())) {
            mPresenter.gotoSettingActivity();
        } else if ("exit".equals(menuBean.getTag())) {
            mPresenter.gotoExitActivity();
        } else if ("fix".equals(menuBean.getTag())) {
            // Handled here with a new handler rather than through the presenter.
            new com.tuya.smart.personal.plug.FixDeviceHandle().fixFamilyTypeChooseList(getContext());
        } else {
            mMyPageUseCase.executeMenuBean(menuBean);
        }
    }

    @Override
    public void setPresenter(PersonCenterControllerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /** The presenter's rows (the header) followed by the rows of the "my" menu. */
    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menuBeans) {
        // A new list on each call, so the adapter's rows are replaced, not appended to; a null
        // argument still shows the my-page rows.
        List<MenuBean> rows = new ArrayList<>();
        if (menuBeans != null) {
            rows.addAll(menuBeans);
        }
        List<MenuBean> myPage = mMyPageUseCase.getMenuList();
        if (myPage != null) {
            for (MenuBean bean : myPage) {
                // Avatar rows are dropped because the header comes from the presenter's rows:
                // presenter [avatar] plus my-page [avatar, family, message] gives [avatar, family,
                // message].
                if (!"avatar".equals(bean.getTag())) {
                    rows.add(bean);
                }
            }
        }
        mAdapter.setData(rows);
    }

    @Override
    public void setNickName(String nickName) {
        // Both header texts are passed together, so whichever setter runs first sends the other
        // one still null.
        mNickName = nickName;
        mAdapter.setHead(mNickName, mUserName);
    }

    @Override
    public void setUserName(String userName) {
        mUserName = userName;
        mAdapter.setHead(mNickName, mUserName);
    }

    private String mNickName;
    private String mUserName;

    @Override
    public void setCustomerPhone(String phone) {
        mCustomerPhone = phone;
    }

    private String mCustomerPhone;

    public String getCustomerPhone() {
        return mCustomerPhone;
    }

    @Override
    public void updateThirdService(String serviceLabel) {
        // A null or empty label leaves the menu as it is; any other label rebuilds it through the
        // presenter.
        if (!TextUtils.isEmpty(serviceLabel)) {
            mPresenter.getMenuList();
        }
    }

    @Override
    public void onFamilyChange() {
        mPresenter.getMenuList();
    }

    public List<MenuBean> getShownMenu() {
        return mAdapter.getData();
    }
}
