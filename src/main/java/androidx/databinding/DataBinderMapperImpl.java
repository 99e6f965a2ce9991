package androidx.databinding;

/**
 * The app's mapper (what the data-binding compiler writes for an app): the one module with bound
 * layouts, the keep-alive checklist.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tuya.smart.push.keep_alive.DataBinderMapperImpl());
    }
}
