// Stand-in for the cloud SDK's com.tuya.sdk.security.SecuredPreferenceStore (not in the first commit): the
// SDK's private preferences (kept plain in the app's SharedPreferences here).
package com.tuya.sdk.security;

import android.content.Context;
import android.content.SharedPreferences;

public class SecuredPreferenceStore {
    private static SecuredPreferenceStore instance;
    private final SharedPreferences prefs;

    private SecuredPreferenceStore(Context context) {
        prefs = context.getSharedPreferences("tuya_secured_store", Context.MODE_PRIVATE);
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SecuredPreferenceStore(context);
        }
    }

    public static synchronized SecuredPreferenceStore getSharedInstance() {
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        public Editor clear() {
            editor.clear();
            return this;
        }

        public void apply() {
            editor.apply();
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}
