/*
 * Plain data holder for a server response with string data, protocol, pv, seq, a numeric sign and
 * a timestamp t. isInvalid checks the fields that must be present before the response is used.
 */
package com.tuya.iotfusion.mqtt.protocol.bean;

import android.text.TextUtils;

public class ResponseBean {
  public String data;
  public int protocol;
  public String pv;
  public String seq;
  public long sign;
  public long t;

  public ResponseBean() {
  }

  public String getData() {
    return this.data;
  }

  public int getProtocol() {
    return this.protocol;
  }

  public String getPv() {
    return this.pv;
  }

  public String getSeq() {
    return this.seq;
  }

  public long getSign() {
    return this.sign;
  }

  public long getT() {
    return this.t;
  }

  /**
   * True if protocol is negative, t is zero or less, or pv or data is null or empty; seq and sign
   * are not checked. For example protocol 0, t 5, pv "a" and data "x" is valid, while the same
   * values with t 0 are invalid.
   */
  public boolean isInvalid() {
    return this.protocol < 0 || this.t <= 0L || TextUtils.isEmpty(this.pv) || TextUtils.isEmpty(this.data);
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setProtocol(int protocol) {
    this.protocol = protocol;
  }

  public void setPv(String pv) {
    this.pv = pv;
  }

  public void setSeq(String seq) {
    this.seq = seq;
  }

  public void setSign(long sign) {
    this.sign = sign;
  }

  public void setT(long t) {
    this.t = t;
  }
}
