/*
 * Turns project, community and house data into flat lists of UI rows for grouped, searchable
 * pickers, and filters those lists. Community projects are grouped by city into a header row (item
 * type 1) followed by entry rows (item type 2). The text, city-code and province-code filters then
 * work on such lists and return filtered copies. House trees are converted by two mutually
 * recursive methods, searchHouseProjectUiBean and transferHouseProjectUiBean, which nest each
 * child node's own rows in its childList, while houses become leaf rows. The remaining lookups
 * find a city bean by code or a province code by name.
 */
package com.tuya.smart.family.utils;

import android.text.TextUtils;

import com.tuya.smart.family.bean.CommunityProjectBean;
import com.tuya.smart.family.bean.CommunityProjectUiBean;
import com.tuya.smart.family.bean.HouseProjectBean;
import com.tuya.smart.family.bean.HouseProjectUiBean;
import com.tuya.smart.family.bean.StateCityBean;
import com.tuya.smart.family.bean.StateProvinceBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchUtils {

    /**
     * Groups beans by city name, dropping a bean whose project id already appears under the same
     * city, then emits each city as a header row followed by its project rows, with cities ordered
     * by a Chinese-locale Collator. Example: beans (city X, id 1), (city Y, id 2), (city X, id 1)
     * give the map X:[id 1], Y:[id 2], and the output is header X, row 1, header Y, row 2 when the
     * collator puts X first. A null input gives an empty list rather than null.
     */
    public static ArrayList<CommunityProjectUiBean> searchCommunityProjectUiBean(ArrayList<CommunityProjectBean> beanList) {
        HashMap<String, List<CommunityProjectUiBean>> mapData = new HashMap<>();

        ArrayList<CommunityProjectUiBean> list = new ArrayList<>();
        if (beanList == null) {
            return list;
        }

        for (CommunityProjectBean bean : beanList) {
            // The first bean for a city creates that city's list; later beans are appended only if
            // their project id is new for that city. Stored rows must have a non-null project id,
            // since equals is called on it.
            if (mapData.get(bean.getCityName()) == null) {
                ArrayList<CommunityProjectUiBean> listProject = new ArrayList<>();
                CommunityProjectUiBean data = new CommunityProjectUiBean();
                data.setCityName(bean.getCityName());
                data.setCityCode(bean.getCityCode());
                data.setProvinceCode(bean.getProvinceCode());
                data.setAddress(bean.getAddress());
                data.setProjectId(bean.getProjectId());
                data.setCompanyName(bean.getCompanyName());
                data.setProjectName(bean.getProjectName());
                data.setProjectBean(bean);
                // Type 2 marks an entry row; the string filter removes type 1 header rows and
                // keeps these.
                data.setmItemType(2);


                listProject.add(data);

                mapData.put(bean.getCityName(), listProject);
            } else {
                ArrayList<CommunityProjectUiBean> listProject = (ArrayList<CommunityProjectUiBean>) mapData.get(bean.getCityName());
                boolean isExist = false;
                for (CommunityProjectUiBean data : listProject) {
                    if (data.getProjectBean().getProjectId().equals(bean.getProjectId())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    CommunityProjectUiBean data = new CommunityProjectUiBean();
                    data.setCityName(bean.getCityName());
                    data.setCityCode(bean.getCityCode());
                    data.setProvinceCode(bean.getProvinceCode());
                    data.setAddress(bean.getAddress());
                    data.setProjectId(bean.getProjectId());
                    data.setCompanyName(bean.getCompanyName());
                    data.setProjectName(bean.getProjectName());
                    data.setProjectBean(bean);
                    data.setmItemType(2);

                    listProject.add(data);
                }
            }
        }

        if (!mapData.isEmpty()) {
            // Keys are collected and sorted separately because HashMap iteration order is
            // unspecified; the collator gives a locale-aware, repeatable city order.
            Collator instance = Collator.getInstance(Locale.CHINA);
            Iterator<Map.Entry<String, List<CommunityProjectUiBean>>> iterator = mapData.entrySet().iterator();
            List<String> keyList = new ArrayList<>();
            while (iterator.hasNext()) {
                Map.Entry<String, List<CommunityProjectUiBean>> next = iterator.next();
                String key = next.getKey();
                keyList.add(key);
            }
            Collections.sort(keyList, instance);
            for (String key : keyList) {

                ArrayList<CommunityProjectUiBean> listProject = (ArrayList<CommunityProjectUiBean>) mapData.get(key);
                // The header copies city name and codes from the group's first project; every
                // group has at least one entry because each list is created holding its first row.
                CommunityProjectUiBean cityGroupData = new CommunityProjectUiBean();
                cityGroupData.setmItemType(1);
                cityGroupData.setCityCode(listProject.get(0).getCityCode());
                cityGroupData.setCityName(listProject.get(0).getCityName());
                cityGroupData.setProvinceCode(listProject.get(0).getProvinceCode());
                list.add(cityGroupData);

                for (CommunityProjectUiBean data : listProject) {
                    list.add(data);
                }
            }
        }
        return list;
    }


    /**
     * Keeps only entry rows whose project name contains str as a case-sensitive substring and
     * drops all header rows, so the result has no city grouping. Null data or a null or empty str
     * gives null, not an empty list, so callers must check for null. The input list is copied
     * first and left unchanged.
     */
    public static ArrayList<CommunityProjectUiBean> searchCommunityProjectUiBeanForString(ArrayList<CommunityProjectUiBean> data, String str) {
        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        ArrayList<CommunityProjectUiBean> searchData = new ArrayList<>(data);
        for (Iterator<CommunityProjectUiBean> it = searchData.iterator(); it.hasNext(); ) {
            CommunityProjectUiBean value = it.next();
            if (value.getmItemType() == 1) {
                it.remove();
            } else {
                // Matches on the wrapped CommunityProjectBean's name rather than the row's own
                // projectName field; header rows, which searchCommunityProjectUiBean never gives a
                // project bean, are removed before this point.
                if (value.getProjectBean().getProjectName().indexOf(str) == -1) {
                    it.remove();
                }
            }
        }
        return searchData;
    }

    /**
     * Keeps rows, headers included, whose city code equals cityCode, so a list built by
     * searchCommunityProjectUiBean yields that city's header followed by its projects. Every row
     * must have a non-null city code. Null data or an empty code returns null.
     */
    public static ArrayList<CommunityProjectUiBean> searchCommunityProjectUiBeanForCityCode(ArrayList<CommunityProjectUiBean> data, String cityCode) {

        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(cityCode)) {
            return null;
        }

        ArrayList<CommunityProjectUiBean> searchData = new ArrayList<>(data);
        for (Iterator<CommunityProjectUiBean> it = searchData.iterator(); it.hasNext(); ) {
            CommunityProjectUiBean value = it.next();
            if (!value.getCityCode().equals(cityCode)) {
                it.remove();
            }
        }

        return searchData;
    }

    /**
     * Works like the city-code filter but compares each row's province code with the cityCode
     * argument, keeping the headers and entries of every city in that province in their original
     * order.
     */
    public static ArrayList<CommunityProjectUiBean> searchCommunityProjectUiBeanForProvinceCode(ArrayList<CommunityProjectUiBean> data, String cityCode) {

        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(cityCode)) {
            return null;
        }

        ArrayList<CommunityProjectUiBean> searchData = new ArrayList<>(data);
        for (Iterator<CommunityProjectUiBean> it = searchData.iterator(); it.hasNext(); ) {
            CommunityProjectUiBean value = it.next();
            if (!value.getProvinceCode().equals(cityCode)) {
                it.remove();
            }
        }

        return searchData;
    }

    /**
     * Returns the first bean whose city code equals cityCode, or null when the list is null or
     * empty, the code is empty, or nothing matches.
     */
    public static StateCityBean searchCityBeanForCityCode(ArrayList<StateCityBean> data, String cityCode) {

        if (data == null) {
            return null;
        }
        if (data.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(cityCode)) {
            return null;
        }


        for (StateCityBean bean : data) {
            if (bean.getCityCode().equals(cityCode)) {
                return bean;
            }
        }

        return null;
    }

    /**
     * Maps a province name to its code using exact, case-sensitive equals and the first match. It
     * returns an empty string instead of null when data is null or empty or no province matches.
     * provinceName itself is not checked, and each bean's province must be non-null.
     */
    public static String searchStateCode(ArrayList<StateProvinceBean> data, String provinceName) {
        if (data == null) {
            return "";
        }
        if (data.isEmpty()) {
            return "";
        }

        for (StateProvinceBean bean : data) {
            if (bean.getProvince().equals(provinceName)) {
                return bean.getProvinceCode();
            }
        }

        return "";
    }

    /**
     * Builds the rows for one tree node: first its child nodes, each carrying its own nested rows,
     * then, if it has houses, a header row with a fixed label followed by one leaf row per house.
     * Returns null only for a null bean; a node with neither children nor houses gives an empty
     * list.
     */
    public static ArrayList<HouseProjectUiBean> searchHouseProjectUiBean(HouseProjectBean bean) {

        if (bean == null) {
            return null;
        }

        ArrayList<HouseProjectUiBean> uiList = new ArrayList<>();

        if (bean.getChildList() != null && bean.getChildList().size() > 0) {
            ArrayList<HouseProjectUiBean> childList = transferHouseProjectUiBean(bean.getChildList());
            uiList.addAll(childList);
        }

        if (bean.getHouseList() != null && bean.getHouseList().size() > 0) {
            HouseProjectUiBean headerData = new HouseProjectUiBean();
            headerData.setFullValue("房屋");
            headerData.setValue("房屋");
            // Type 1 makes this a header row, which the string filter removes.
            headerData.setItemType(1);
            uiList.add(headerData);

            ArrayList<HouseProjectUiBean> houseList = transferHouseToHouseProjectUiBean(bean.getHouseList());
            uiList.addAll(houseList);
        }

        return uiList;
    }

    /**
     * Keeps entry rows whose value contains str and removes header rows. Only the top-level list
     * is scanned; rows nested in an entry's childList are neither searched nor returned
     * separately. Returns null for null data or an empty str, and leaves the input list unchanged.
     */
    public static ArrayList<HouseProjectUiBean> searchHouseProjectUiBeanForString(ArrayList<HouseProjectUiBean> data, String str) {

        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        ArrayList<HouseProjectUiBean> searchData = new ArrayList<>(data);
        for (Iterator<HouseProjectUiBean> it = searchData.iterator(); it.hasNext(); ) {
            HouseProjectUiBean value = it.next();
            if (value.getItemType() == 1) {
                it.remove();
            } else {
                if (value.getValue().indexOf(str) == -1) {
                    it.remove();
                }
            }
        }
        return searchData;
    }

    /**
     * Converts each child node to an entry row and, when that node has children or houses, fills
     * its childList by recursing through searchHouseProjectUiBean, so the result mirrors the
     * tree's depth. A node with neither gets an empty childList rather than null, unlike house
     * rows. Returns null for a null list.
     */
    public static ArrayList<HouseProjectUiBean> transferHouseProjectUiBean(ArrayList<HouseProjectBean> beanList) {

        if (beanList == null) {
            return null;
        }

        ArrayList<HouseProjectUiBean> uiList = new ArrayList<>();

        for (HouseProjectBean bean : beanList) {

            HouseProjectUiBean uiData = new HouseProjectUiBean();

            ArrayList<HouseProjectBean> childList = bean.getChildList();
            ArrayList<HouseProjectBean> houseList = bean.getHouseList();
            ArrayList<HouseProjectUiBean> uiListData = new ArrayList<>();

            // Recursion stops at nodes with nothing below them, so searchHouseProjectUiBean is
            // never called on leaves from here.
            if ((childList != null && childList.size() > 0) || (houseList != null && houseList.size() > 0)) {
                ArrayList<HouseProjectUiBean> list = searchHouseProjectUiBean(bean);
                uiListData.addAll(list);
            }

            uiData.setItemType(2);
            uiData.setTreeId(bean.getTreeId());
            uiData.setParentTreeId(bean.getParentTreeId());
            uiData.setFullValue(bean.getFullValue());
            uiData.setValue(bean.getValue());
            uiData.setSpaceType(bean.getSpaceType());
            uiData.setProjectId(bean.getProjectId());
            uiData.setLevel(bean.getLevel());
            uiData.setChildList(uiListData);

            uiList.add(uiData);
        }
        return uiList;
    }

    /**
     * Converts houses to flat entry rows with the same fields as child nodes but a null childList,
     * so nothing below a house is shown.
     */
    public static ArrayList<HouseProjectUiBean> transferHouseToHouseProjectUiBean(ArrayList<HouseProjectBean> beanList) {
        if (beanList == null) {
            return null;
        }

        ArrayList<HouseProjectUiBean> uiList = new ArrayList<>();

        for (HouseProjectBean bean : beanList) {

            HouseProjectUiBean uiData = new HouseProjectUiBean();

            uiData.setItemType(2);
            uiData.setTreeId(bean.getTreeId());
            uiData.setParentTreeId(bean.getParentTreeId());
            uiData.setFullValue(bean.getFullValue());
            uiData.setValue(bean.getValue());
            uiData.setSpaceType(bean.getSpaceType());
            uiData.setProjectId(bean.getProjectId());
            uiData.setLevel(bean.getLevel());
            uiData.setChildList(null);//不需要房子下属没有了

            uiList.add(uiData);
        }
        return uiList;
    }

}
