/*
 * Plain holder for one data point of a device: its code and name plus the selected and sceneUsed
 * flags. These are the same fields as XHZJMenuSwitchBean without title or localSelected, and the
 * accessors only read or write fields.
 */
package com.tuya.smart.control.bean;

public class XHZJLinkInfoBean {

  public String dpName;

  public String dpCode;

  public boolean selected;

  public boolean sceneUsed;

  public String getDpCode() {
    return dpCode;
  }

  public String getDpName() {
    return dpName;
  }

  public boolean isSceneUsed() {
    return sceneUsed;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setDpCode(String dpCode) {
    this.dpCode = dpCode;
  }

  public void setDpName(String dpName) {
    this.dpName = dpName;
  }

  public void setSceneUsed(boolean sceneUsed) {
    this.sceneUsed = sceneUsed;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
