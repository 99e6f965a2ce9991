/*
 * Process-wide cache of HouseProjectUiBean lists keyed by a tree id, reached through a lazily
 * created singleton. getInstance is synchronized, but the HashMap itself is not.
 */
package com.tuya.smart.family.data;

import com.tuya.smart.family.bean.HouseProjectUiBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectHouseData {
    public HashMap<String,ArrayList<HouseProjectUiBean>> mMap = new HashMap<>();
    public static SelectHouseData instance;

    public static synchronized SelectHouseData getInstance() {
        if (instance == null) {
            instance = new SelectHouseData();
        }
        return instance;
    }

    public ArrayList<HouseProjectUiBean> getHouseProjectUiBeanForTreeId(String id){
        // mMap is public and can be set to null from outside; lookups then return null and stores
        // are dropped, and an unknown id also yields null.
        if(mMap==null){
            return null;
        }
        return mMap.get(id);
    }

    public void setHouseProjectUiBeanForTreeId(String id,ArrayList<HouseProjectUiBean> houseProjectUiBean){
        if(mMap==null){
            return ;
        }
        // put replaces any earlier list stored under the same id.
        mMap.put(id,houseProjectUiBean);
    }

}
