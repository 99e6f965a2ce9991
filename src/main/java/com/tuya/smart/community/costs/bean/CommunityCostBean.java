/*
 * Holds one fee entry as plain fields with getters and setters; nothing is checked or converted.
 */
package com.tuya.smart.community.costs.bean;

/** One property fee of the home's house: what for, where, how much, paid (1) or not (0). */
public class CommunityCostBean {
    private String description;
    private String address;
    /**
     * The amount is kept as text, so it arrives formatted as given and no arithmetic is done on it
     * here.
     */
    private String cost;
    /**
     * An int that defaults to 0, so an entry whose status was never set reads as unpaid.
     */
    private int payStatus;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
