/*
 * Plain data holder for a publish message with string data, protocol, pv, a sequence string seq, a
 * numeric sign and a timestamp t. Unlike PublishBean it has no gateway id.
 */
package com.tuya.iotfusion.mqtt.protocol.bean;

public class PublishBean1_0 {
  public String data;
  public int protocol;
  public String pv;
  public String seq;
  /**
   * A long here rather than a String, so it defaults to 0 when never set.
   */
  public long sign;
  public long t;

  public PublishBean1_0() {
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
