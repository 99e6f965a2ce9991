/*
 * Wraps another IFusionDevListener and passes each callback through only when its first argument
 * equals the stored fusion device id, so a listener that cares about one device ignores events for
 * all others.
 */
package com.tuya.iotfusion.sdk.api.fusion;

public class FusionOneDevListener implements IFusionDevListener {

    /**
     * Public and mutable; reassigning it retargets the filter for later callbacks.
     */
    public String mFuDevId;

    public IFusionDevListener mListener;

    /**
     * 只转发指定融合设备的回调
     *
     * @param fuDevId  融合设备 Id
     * @param listener 被转发的监听
     */
    public FusionOneDevListener(String fuDevId, IFusionDevListener listener) {
        mFuDevId = fuDevId;
        mListener = listener;
    }

    @Override
    public void onDevAdded(String devId, String productId) {
        // mFuDevId is the receiver of equals, so it must be non-null; a null devId simply fails to
        // match, and a null mListener drops every event.
        if (mFuDevId.equals(devId) && mListener != null) {
            mListener.onDevAdded(devId, productId);
        }
    }

    @Override
    public void onDevInfoUpdate(String devId, String name, String iconUrl) {
        if (mFuDevId.equals(devId) && mListener != null) {
            mListener.onDevInfoUpdate(devId, name, iconUrl);
        }
    }

    @Override
    public void onDevRemoved(String devId, String name, String iconUrl) {
        if (mFuDevId.equals(devId) && mListener != null) {
            mListener.onDevRemoved(devId, name, iconUrl);
        }
    }

    @Override
    public void onDpUpdate(String devId, String thirdPid, String fuId, String dps) {
        if (mFuDevId.equals(devId) && mListener != null) {
            mListener.onDpUpdate(devId, thirdPid, fuId, dps);
        }
    }

    @Override
    public void onOnlineChanged(String devId, String thirdPid, String fuId, boolean online) {
        if (mFuDevId.equals(devId) && mListener != null) {
            mListener.onOnlineChanged(devId, thirdPid, fuId, online);
        }
    }
}
