/*
 * Holds the state of one pick list. Nothing here checks that selectedKey matches the key of any
 * Item, or that keys are unique, so a lookup must handle finding no match.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A web panel's pick list: its title, the choices (key and text) and the key chosen now.
 */
public class AlertPickBean {
    public String title;
    public String selectedKey;
    /**
     * Null until set, and setDataSource keeps the caller's list itself rather than a copy.
     */
    public List<Item> dataSource;

    /**
     * Being static, Item can be created without an AlertPickBean, for example by a JSON parser.
     */
    public static class Item {
        public String key;
        public String title;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public List<Item> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<Item> dataSource) {
        this.dataSource = dataSource;
    }
}
