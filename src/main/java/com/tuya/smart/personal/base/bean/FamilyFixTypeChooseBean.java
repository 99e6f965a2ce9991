package com.tuya.smart.personal.base.bean;

/** A repair order type to choose from, and whether it is chosen. */
public class FamilyFixTypeChooseBean {
    private String name;
    private int type;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
