/*
 * Plain holder for a level-2 group (its code, name, tagCode and the products under it), with no
 * logic between getters and setters.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

/**
 * A level-2 group of a level-1 category, with its products (level-3 items).
 */
public class CategoryLevelTwoBean {
    private String level2Code;
    private String name;
    private String tagCode;
    /**
     * Unlike CategoryLevelThirdBean.linkModes, level3Items has no initial list, so it reads null
     * until setLevel3Items runs.
     */
    private List<CategoryLevelThirdBean> level3Items;

    public String getLevel2Code() {
        return level2Code;
    }

    public void setLevel2Code(String level2Code) {
        this.level2Code = level2Code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public List<CategoryLevelThirdBean> getLevel3Items() {
        return level3Items;
    }

    public void setLevel3Items(List<CategoryLevelThirdBean> level3Items) {
        this.level3Items = level3Items;
    }
}
