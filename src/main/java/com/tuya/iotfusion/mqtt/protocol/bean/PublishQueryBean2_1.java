/*
 * Plain data holder for a query publish whose data is a map of names to values rather than a
 * string, together with a protocol number and a timestamp t.
 */
package com.tuya.iotfusion.mqtt.protocol.bean;

import java.util.Map;

public class PublishQueryBean2_1 {
  public Map<String, Object> data;
  public int protocol;
  public long t;

  public PublishQueryBean2_1() {
  }

  public Map<String, Object> getData() {
    return this.data;
  }


  public int getProtocol() {
    return this.protocol;
  }


  public long getT() {
    return this.t;
  }

  /**
   * Stores the given map itself, so later changes to it show through getData.
   */
  public void setData(Map<String, Object> data) {
    this.data = data;
  }

  public void setProtocol(int protocol) {
    this.protocol = protocol;
  }

  public void setT(long t) {
    this.t = t;
  }

}
