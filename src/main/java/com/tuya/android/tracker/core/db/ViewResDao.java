package com.tuya.android.tracker.core.db;

/**
 * The tracker's store of view resources: which picture a view path showed.
 */
public interface ViewResDao {
    void add(ViewResBean viewResBean);

    void clear();

    ViewResBean query(String viewPath);

    void update(ViewResBean viewResBean);
}
