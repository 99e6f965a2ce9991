// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.StandSchema (not in the first commit): a product's standard schema.
package com.tuya.smart.sdk.bean;

import java.util.*;

public class StandSchema {
    private String schema;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
