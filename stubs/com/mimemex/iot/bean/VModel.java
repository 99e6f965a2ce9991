// Stand-in for the mimemex SDK's product bean com.mimemex.iot.bean.VModel (not in the first commit):
// a product of the partner cloud (id, model name, display name, image, element count).
package com.mimemex.iot.bean;

public class VModel {
    private int id;
    private String model;
    private String name;
    private String imgUrl;
    private int elementCount;

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getElementCount() {
        return elementCount;
    }
}
