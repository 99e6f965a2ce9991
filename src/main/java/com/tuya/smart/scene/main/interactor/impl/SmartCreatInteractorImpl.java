/*
 * Decides whether creating another home, manual or automation scene would exceed a limit,
 * returning true once the current count has reached it. The home check uses a fixed limit of 20.
 * The other two take both count and limit from the repository and report false whenever the limit
 * is -1 or 0.
 */
package com.tuya.smart.scene.main.interactor.impl;

import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;

public class SmartCreatInteractorImpl implements SmartCreatInteractor {
    public final SmartRespority mSmartRespority;

    public SmartCreatInteractorImpl(SmartRespority mSmartRespority) {
        this.mSmartRespority = mSmartRespority;
    }


    @Override
    public boolean checkHomeIsInLimit() {
        int homeNum = mSmartRespority.getHomeNum();
        // Reached at 20 or more: 19 gives false, and 20 or 21 gives true.
        return homeNum > 20 || homeNum == 20;
    }

    @Override
    public boolean checkMaunalIsInLimit() {
        int maunalNum = mSmartRespority.getMaunalNum();
        int maunalLimitNum = mSmartRespority.getMaunalLimitNum();
        // -1 means the repository had no limit bean, and 0 is handled the same way, so neither
        // ever blocks creation.
        if (maunalLimitNum == -1 || maunalLimitNum == 0) {
            return false;
        }
        // With a limit of 10, a count of 10 returns true and a count of 9 returns false.
        return maunalNum > maunalLimitNum || maunalNum == maunalLimitNum;
    }

    @Override
    public boolean checkSceneIsInLimit() {
        int sceneNum = mSmartRespority.getSceneNum();
        int sceneLimitNum = mSmartRespority.getSceneLimitNum();
        if (sceneLimitNum == -1 || sceneLimitNum == 0) {
            return false;
        }
        return sceneNum > sceneLimitNum || sceneNum == sceneLimitNum;
    }
}
