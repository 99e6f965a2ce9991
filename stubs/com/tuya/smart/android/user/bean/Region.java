// Stand-in for the cloud SDK bean com.tuya.smart.android.user.bean.Region (not in the first commit): a
// data-centre region and its servers, as the region picker returns them.
package com.tuya.smart.android.user.bean;

import java.io.Serializable;
import java.util.List;

public class Region implements Serializable {
    private String name;
    private List<Server> servers;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public static class Server implements Serializable {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
