package com.tuya.smart.scenewidget.iview;

import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.List;

/**
 * The home-screen scene widget: its view (SceneControlExecutor, which redraws the widget) and its presenter.
 */
public interface SceneContract {
    interface View {
        void setPresenter(Presenter presenter);

        void noHome();

        void updateExecuteStatus();

        void updateGridView(List<WidgetItemBean> list);

        void updateTitle(String title);
    }

    interface Presenter {
        void onAccountChanged();

        void onDestroy();

        void operateOpenScene(ShortcutCommandBean bean);

        void requestSceneList();
    }
}
