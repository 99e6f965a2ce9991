/*
 * Plain mutable holder for one order's display data: public fields with matching getters and
 * setters and no validation, so any field stays null or zero until a caller sets it.
 */
package com.tuya.smart.wallet.bean;

public class OrderBean {

    /**
     * 商品描述
     */
    public String productDes;

    /**
     * PayJSComponent stores the commodityPrice string from the web page in this field.
     */
    public String account;

    /**
     * 订单号
     */
    public String orderNo;

    /**
     * 商品配图
     */
    public String pic;

    /**
     * 时间
     */
    public long time;

    public String getAccount() {
        return account;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPic() {
        return pic;
    }

    public String getProductDes() {
        return productDes;
    }

    public long getTime() {
        return time;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
