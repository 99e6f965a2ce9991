/*
 * Runs home-screen scene widget work on a single background thread, acting as the view side of a
 * scene presenter. Callers pass intents to onStartIntent, which queues them on a HandlerThread;
 * onHandleIntent then reads the operation key and either asks the presenter to refresh, opens a
 * scene from JSON click data, reports an account change or launches the app. Presenter callbacks
 * store data in SceneDataManager and broadcast a UI-update intent to the widget provider.
 */
package com.tuya.smart.scenewidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.List;

public class SceneControlExecutor implements SceneContract.View {
    public static final String TAG = "SceneControlExecutor";
    /**
     * Volatile so the double-checked locking in newInstance never publishes a partly built
     * instance.
     */
    public static volatile SceneControlExecutor instance;

    public Context mContext;

    public SceneContract.Presenter mPresenter;

    /**
     * The context is used only by the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static SceneControlExecutor newInstance(Context context) {
        if (instance == null) {
            synchronized (SceneControlExecutor.class) {
                if (instance == null) {
                    instance = new SceneControlExecutor(context);
                }
            }
        }
        return instance;
    }

    public SceneControlExecutor(Context context) {
        mContext = context;
        onCreate();
    }

    public volatile ServiceHandler mServiceHandler;


    /**
     * mPresenter is assigned only in setPresenter, since the presenter created here is not stored
     * by this method.
     */
    private void onCreate() {
        new SceneWidgetPresenter(mContext, this);
        String logMessage = "onCreate getPackageName " + mContext.getPackageName();
        HandlerThread thread = new HandlerThread("SceneIntentService");
        thread.start();

        // Intents are handled in order, one at a time, on this thread's looper and not on the main
        // thread.
        mServiceHandler = new ServiceHandler(thread.getLooper());
    }


    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
        }
    }

    private void onHandleIntent(Intent intent) {
        List<Integer> sceneIdList = SceneWidgetHelper.getWidgetIdList();
        // Nothing is processed when no widget ids are registered, whatever the operation key.
        if (null == intent || null == sceneIdList || sceneIdList.size() == 0) {
            return;
        }
        String key = intent.getStringExtra(Constant.WIDGET_OPERATE_KEY);
        if (TextUtils.equals(key, Constant.WIDGET_OPERATE_UPDATE)) {
            mPresenter.requestSceneList();
        } else if (TextUtils.equals(key, Constant.WIDGET_OPERATE_CLICK)) {
            operateDeal(intent);
        } else if (TextUtils.equals(key, Constant.WIDGET_OPERATE_EVENT)) {
            mPresenter.onAccountChanged();
        } else if (TextUtils.equals(key, Constant.WIDGET_OPERATE_START_APP)) {
            startApp(mContext);
        }
    }

    /**
     * Parses the click data and opens the scene.
     */
    private void operateDeal(Intent intent) {
        String shortcutData = intent.getStringExtra(Constant.WIDGET_OPERATE_CLICK_DATA);
        if (TextUtils.isEmpty(shortcutData)) {
            return;
        }

        // Click data is a JSON ShortcutCommandBean; a null parse result is ignored.
        ShortcutCommandBean bean = JSON.parseObject(shortcutData, ShortcutCommandBean.class);
        if (null == bean) {
            return;
        }
        mPresenter.operateOpenScene(bean);
    }

    public void onStartIntent(Intent intent) {
        // Handing the intent through the handler moves onHandleIntent onto the background thread.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = intent; //把intent传递到handler中,就是一个消息队列
        mServiceHandler.sendMessage(msg);
    }


    @Override
    public void setPresenter(SceneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void noHome() {
        SceneDataManager.getInstance().updateWidgetTip(mContext.getString(R.string.widget_scene_no_home));
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_TIP);
    }


    @Override
    public void updateExecuteStatus() {
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_GRID);
    }

    @Override
    public void updateGridView(List<WidgetItemBean> list) {
        String logMessage = "updateGridView .title = " + SceneDataManager.getInstance().getWidgetTitle() + ", data size = " + list.size();

        SceneDataManager.getInstance().updateData(list);
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_GRID);
    }

    @Override
    public void updateTitle(String title) {

        SceneDataManager.getInstance().updateWidgetTitle(title);
        sendUpdateWidgetUI(Constant.WIDGET_UI_UPDATE_NAME);
    }

    /**
     * Sets the component explicitly so the broadcast reaches only SceneControlWidgetProvider,
     * which reads the UI key to choose the update.
     */
    private void sendUpdateWidgetUI(String uiKey) {
        Intent intent = new Intent(Constant.WIDGET_ACTION_UI_UPDATE);
        intent.putExtra(Constant.WIDGET_UI_UPDATE_KEY, uiKey);
        intent.setClass(mContext, SceneControlWidgetProvider.class);
        mContext.sendBroadcast(intent);
    }


    /**
     * Posted to the main looper so the activity launch happens off the worker thread.
     */
    private void startApp(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(UrlRouter.getScheme().toLowerCase() + "://"));
                // NEW_TASK is needed because the stored context is not guaranteed to be an
                // Activity; setPackage keeps the scheme URI inside this app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getApplicationInfo().packageName);
                context.startActivity(intent);
            }
        });
    }
}
