/*
 * Keeps a list of ConditionBeanWrapper entries describing which data points of a device can serve
 * as scene conditions, and answers index lookups and replacements against it.
 * getConditionActionList fetches the device's task list only when the device is in the local
 * cache. It converts each task through taskTransConditionBeanWrapper, refills mDataList and posts
 * message 2; errors post message 1. updateConditionActionWrapper swaps in an edited wrapper by id
 * and clears the choices on every other entry. The static getActionWrappList builds wrappers from
 * response beans and restores previously chosen operators and values.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.fusion.sdk.bean.FusionTaskListBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.ConditionReqBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设备 支持的 condition
 */
public class DevConditionListModel extends BaseModel implements IConditionListModel {

    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 1;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 2;

    public static final String TAG = "DevConditionListModel ggg";

    /**
     * Shared with subclasses and returned directly by getConditionBeanList. Each load clears and
     * refills this same list object instead of replacing it, so callers holding the reference see
     * the new contents.
     */
    public List<ConditionBeanWrapper> mDataList = new ArrayList<>();

    public DevConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * For each response bean, finds the first expression whose element 0, with "$dp" removed,
     * equals the bean's id, and copies element 1 as the chosen operator and element 2 as the
     * chosen value. For example, ["$dp3", "==", true] gives the bean with id 3 the operator "=="
     * and the value true. Beans without a match carry no choice, and a null data list yields an
     * empty result. devConditionBean and its expression list must be non-null whenever data has
     * entries.
     */
    public static List<ConditionBeanWrapper> getActionWrappList(ArrayList<ConditionActionRespBean> data, ConditionReqBean devConditionBean) {
        List<ConditionBeanWrapper> list = new ArrayList<>();
        if (data != null) {
            for (ConditionActionRespBean result : data) {
                ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper(result);

                // 如果是编辑情况下有选择的类型和属性值，应该在这里设置进去
                List<List<Object>> lists = devConditionBean.getExpr();
                // Each expression needs at least three elements, or get(1) and get(2) throw
                // IndexOutOfBoundsException.
                for (List<Object> arr : lists) {
                    String dpId = String.valueOf(arr.get(0)).replace("$dp", "");
                    if (TextUtils.equals(String.valueOf(result.getId()), dpId)) {
                        beanWrapper.setChoosedOperator(String.valueOf(arr.get(1)));
                        beanWrapper.setChooseKey(arr.get(2));
                        break;
                    }
                }

                list.add(beanWrapper);
            }
        }

        return list;
    }

    @Override
    public ConditionBeanWrapper getConditionActionBean(String key) {
        // The key is parsed as a list index, so a non-numeric key throws NumberFormatException and
        // a value outside 0..size-1 throws IndexOutOfBoundsException.
        int index = Integer.valueOf(key);
        if (mDataList != null) {
            return mDataList.get(index);
        }

        return null;
    }

    @Override
    public void getConditionActionList(final String devId) {
        // When the device is not cached, no request is made and no message is posted.
        if (FusionSdk.getDataInstance().getDeviceBean(devId) != null) {
            FusionWrapManager.getInstance().getDevConditionList(devId, new ITuyaResultCallback<List<FusionTaskListBean>>() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_GET_CONDITION_ACTION_LIST_FAILURE, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(List<FusionTaskListBean> list) {
                    List<ConditionBeanWrapper> beanWrapperList = taskTransConditionBeanWrapper(list, devId);
                    mDataList.clear();
                    mDataList.addAll(beanWrapperList);
                    resultSuccess(WHAT_GET_CONDITION_ACTION_LIST_SUCCESS, null);

                }
            });

        }
    }

    /**
     * Copies the descriptive fields of each task onto a new wrapper and fills two parallel lists,
     * rangeKeys and rangeValues, where position i of one belongs to position i of the other. How
     * they are filled depends on the data point type.
     */
    private List<ConditionBeanWrapper> taskTransConditionBeanWrapper(List<FusionTaskListBean> list, String entityId) {
        List<ConditionBeanWrapper> warpList = new ArrayList<>();
        for (FusionTaskListBean bean : list) {
            ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper();
            beanWrapper.setMultiCtrlUsed(bean.isMultiCtrlUsed());
            beanWrapper.setEntityId(entityId);
            beanWrapper.setDpCode(bean.getDpCode());
            beanWrapper.setOperators(bean.getOperators());
            beanWrapper.setEntityName(bean.getName());
            beanWrapper.setDpId(bean.getDpId());
            beanWrapper.setId(bean.getId());
            beanWrapper.setName(bean.getName());
            beanWrapper.setMcGroupNames(bean.getMcGroupNames());
            beanWrapper.setExtraInfo(bean.getCondCalExtraInfo());
            beanWrapper.setEntityType(bean.getEntityType());

            Map<Object, Object> tasks = (Map) bean.getTasks();
            List<Object> range = new ArrayList<>();
            List<Object> rangeName = new ArrayList<>();
            String type = bean.getType();

            // For bool points, and for enum points outside entity type 7, the task map's keys
            // become the selectable values and its values their labels, in the map's iteration
            // order.
            if (TextUtils.equals(type, "bool")) {
                for (Map.Entry<Object, Object> entry : tasks.entrySet()) {
                    range.add(entry.getKey());
                    rangeName.add(entry.getValue());
                }
            } else if (TextUtils.equals(type, "enum")) {
                if (bean.getEntityType() == 7) {
                    // sort the enum keys numerically; fall back to map order if keys are not integers
                    try {
                        List<Integer> ints = new ArrayList<>();
                        // range and rangeName are only filled after every key has been cast. A
                        // non-Integer key therefore throws before either list is touched, and the
                        // fallback in the catch fills them without duplicates.
                        Iterator iterator = bean.getTasks().keySet().iterator();
                        while (iterator.hasNext()) {
                            Object key = iterator.next();
                            ints.add((Integer) key);
                        }

                        // For example, keys 10, 2 and 1 become range [1, 2, 10], and each label is
                        // looked up by its key.
                        Collections.sort(ints);
                        range.addAll(ints);
                        for (Integer e : ints) {
                            rangeName.add(bean.getTasks().get(e));
                        }
                    } catch (Exception e) {
                        for (Map.Entry<Object, Object> entry : tasks.entrySet()) {
                            range.add(entry.getKey());
                            rangeName.add(entry.getValue());
                        }
                        e.printStackTrace();
                    }

                } else {
                    for (Map.Entry<Object, Object> entry : tasks.entrySet()) {
                        range.add(entry.getKey());
                        rangeName.add(entry.getValue());
                    }
                }
            } else if (TextUtils.equals(type, "raw") || TextUtils.equals(type, "string")) {
                // Raw and string points offer a single entry: the dp id as key and the point's
                // name as label.
                range.add(String.valueOf(bean.getDpId()));
                rangeName.add(String.valueOf(bean.getName()));
            } else {
                // Every other type leaves both range lists empty and carries the value schema,
                // serialized to JSON, in actDetail.
                beanWrapper.setActDetail(JSON.toJSONString(bean.getValueSchemaBean()));
            }

            beanWrapper.setType(type);
            beanWrapper.setRangeKeys(range);
            beanWrapper.setRangeValues((List) rangeName);

            warpList.add(beanWrapper);

        }
        return warpList;
    }

    @Override
    public List<ConditionBeanWrapper> getConditionBeanList() {
        return mDataList;
    }

    /**
     * 更新任务数据
     *
     * @param ConditionActionWrapper 更新的新数据
     * @return boolean
     */

    @Override
    public boolean updateConditionActionWrapper(ConditionBeanWrapper ConditionActionWrapper) {
        // Each entry whose id matches is replaced, and every other entry loses its chosen value
        // and operator, so earlier selections are discarded. When no id matches, the method
        // returns false and all entries end up cleared.
        boolean isUpdated = false;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            ConditionBeanWrapper actionWrapper = mDataList.get(i);
            if (ConditionActionWrapper.getId() == actionWrapper.getId()) {
                mDataList.set(i, ConditionActionWrapper);
                isUpdated = true;
            } else {
                // 取消上次选择
                actionWrapper.setChooseKey(null);
                actionWrapper.setChoosedOperator(null);
            }
        }
        return isUpdated;
    }


    @Override
    public void onDestroy() {

    }
}
