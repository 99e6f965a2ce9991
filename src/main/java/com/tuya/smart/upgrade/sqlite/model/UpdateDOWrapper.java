package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;

/** The result of an app version check: what state the newest version is in, and its data. */
public class UpdateDOWrapper {

    public enum Status {
        NONEWVERSION, UNDOWNLOADING, DOWNLOADING, DOWNLOADED
    }

    public Status status;
    public UpdateDO updateDO;
    private UpdateBean updateBean;

    public UpdateDOWrapper() {
    }

    public UpdateDOWrapper(Status status, UpdateBean updateBean) {
        this.status = status;
        this.updateBean = updateBean;
        if (updateBean != null) {
            updateDO = new UpdateDO();
            updateDO.version = updateBean.getVersion();
            updateDO.url = updateBean.getUrl();
        }
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}
