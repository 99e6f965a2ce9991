/*
 * Mutable product bean with plain getters and setters, plus two derived views. getLinkModeTypes
 * flattens linkModes into their numeric modes. getPid and setPid alias productId, so the same
 * value is reached under two names.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A product (level-3 item) of the add-device page: its name and icon, its pairing modes, and for
 * partner products the channel and the partner's product id.
 */
public class CategoryLevelThirdBean {
    private String id;
    private String productId;
    /**
     * thirdPid is stored apart from productId; neither field's setter touches the other.
     */
    private String thirdPid;
    private String name;
    private String icon;
    private String category;
    private String channel;
    private String sale;
    private String activatorDes;
    /**
     * display starts null and changes only through setDisplay, so code reading the reset videos
     * has to allow for a product without one.
     */
    private DisplayBean display;
    /**
     * enableLead reads false until setEnableLead(true) is called.
     */
    private boolean enableLead;
    /**
     * linkModes starts as an empty list, but setLinkModes may store null, which getLinkModeTypes
     * tolerates.
     */
    private List<LinkModeBean> linkModes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getThirdPid() {
        return thirdPid;
    }

    public void setThirdPid(String thirdPid) {
        this.thirdPid = thirdPid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getActivatorDes() {
        return activatorDes;
    }

    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
    }

    public DisplayBean getDisplay() {
        return display;
    }

    public void setDisplay(DisplayBean display) {
        this.display = display;
    }

    public boolean isEnableLead() {
        return enableLead;
    }

    public void setEnableLead(boolean enableLead) {
        this.enableLead = enableLead;
    }

    public List<LinkModeBean> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<LinkModeBean> linkModes) {
        this.linkModes = linkModes;
    }

    /** The pairing modes (ConfigModeEnum types) in the cloud's order. */
    public List<Integer> getLinkModeTypes() {
        // A new list is built on each call, so changing it leaves linkModes alone. With linkModes
        // null or empty the result is empty; modes whose link modes are 2 then 1 give [2, 1],
        // keeping the stored order.
        List<Integer> types = new ArrayList<>();
        if (linkModes != null) {
            for (LinkModeBean mode : linkModes) {
                types.add(mode.getLinkMode());
            }
        }
        return types;
    }

    /** The product id under the name the restore step and the category list give it. */
    public void setPid(String pid) {
        // Writes productId itself, so setPid and setProductId overwrite each other:
        // setProductId("a") then setPid("b") leaves getProductId and getPid both returning "b".
        this.productId = pid;
    }

    public String getPid() {
        return productId;
    }
}
