/*
 * A plain holder for one playback-list row, read by SectionListAdapter.getView. A null slot is
 * drawn invisible and unclickable. The heading shows only on a row whose headHour differs from the
 * previous row's, so an hour that spans several rows gets one heading.
 */
package com.ralranor.activator.sdk.ys.bean;

import com.videogo.openapi.bean.resp.CloudPartInfoFile;

/**
 * One row of the playback list: up to three recordings of the same hour, and that hour's heading.
 */
public class CloudPartInfoFileEx {
    private String headHour;
    private CloudPartInfoFile dataOne;
    private CloudPartInfoFile dataTwo;
    private CloudPartInfoFile dataThree;

    public String getHeadHour() {
        return headHour;
    }

    public void setHeadHour(String headHour) {
        this.headHour = headHour;
    }

    public CloudPartInfoFile getDataOne() {
        return dataOne;
    }

    public void setDataOne(CloudPartInfoFile dataOne) {
        this.dataOne = dataOne;
    }

    public CloudPartInfoFile getDataTwo() {
        return dataTwo;
    }

    public void setDataTwo(CloudPartInfoFile dataTwo) {
        this.dataTwo = dataTwo;
    }

    public CloudPartInfoFile getDataThree() {
        return dataThree;
    }

    public void setDataThree(CloudPartInfoFile dataThree) {
        this.dataThree = dataThree;
    }
}
