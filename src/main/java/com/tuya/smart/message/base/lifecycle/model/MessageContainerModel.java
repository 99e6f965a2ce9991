/*
 * Holds two LiveData lists of message container beans for the UI: initBeans, filled from the
 * repository by initData, and beans, which the repository fills when onTabClick asks for
 * new-message status. The repository is created in the constructor and its pending work is
 * cancelled in onCleared.
 */
package com.tuya.smart.message.base.lifecycle.model;

import android.content.Context;

import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepository;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepositoryImpl;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 消息容器模块
 */
public class MessageContainerModel extends ViewModel {

    public MutableLiveData<List<MessageContainerBean>> initBeans = new MutableLiveData<>();

    public MutableLiveData<List<MessageContainerBean>> beans = new MutableLiveData<>();

    public MessageContainerRepository mRepository;

    public MessageContainerModel() {
        mRepository = new MessageContainerRepositoryImpl();
    }

    public void initData(Context context) {
        List<MessageContainerBean> messageList = mRepository.getMessageList(context);
        // postValue instead of setValue lets initData run off the main thread; observers still
        // receive the list on the main thread.
        initBeans.postValue(messageList);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        mRepository.cancelAll();
    }

    /**
     * 请求新消息状态
     */
    public void onTabClick(Context context) {
        mRepository.requestMessageNew(context, beans);
    }
}
