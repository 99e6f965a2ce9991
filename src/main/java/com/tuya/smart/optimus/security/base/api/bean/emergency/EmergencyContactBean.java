/*
 * Holds one emergency contact as plain fields with getters and setters that do no checks. id and
 * sequence default to 0 and the strings to null until they are set.
 */
package com.tuya.smart.optimus.security.base.api.bean.emergency;

/**
 * An emergency contact of the home, in call order (sequence).
 */
public class EmergencyContactBean {
    private int id;
    private String phone;
    private String firstName;
    private String lastName;
    /**
     * Kept apart from phone; nothing in this class joins the two or checks either one.
     */
    private String areaCode;
    /**
     * The class neither sorts contacts by this value nor rejects duplicates.
     */
    private int sequence;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

}
