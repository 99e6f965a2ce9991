package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Where panel bundles and their language packs live on disk:
 * &lt;storage&gt;/panel/&lt;uiId&gt;_&lt;uiVersion&gt;[_&lt;rnVersion&gt;] for a bundle (split bundles under
 * panel_split/), &lt;storage&gt;/i18n/&lt;productId&gt;_&lt;i18nTime&gt;.json for a product's language pack.
 */
public final class I18nPathUtil {
    private static final String I18N_TIME_KEY = "i18n_time_";

    private I18nPathUtil() {
    }

    private static String root(String folder) {
        return StorageDirUtils.getStorageDir() + File.separator + folder;
    }

    public static String buildPath(String uiId, String uiVersion, String rnVersion) {
        String name = uiId + "_" + uiVersion + (TextUtils.isEmpty(rnVersion) ? "" : "_" + rnVersion);
        return root("panel") + File.separator + name;
    }

    public static String getUiPath(String uiId, String uiVersion, String rnVersion) {
        return buildPath(uiId, uiVersion, rnVersion);
    }

    private static String splitPath(String uiId, String uiVersion, String rnVersion) {
        return buildPath(uiId, uiVersion, rnVersion).replace(File.separator + "panel" + File.separator,
                File.separator + "panel_split" + File.separator);
    }

    /** The path without "." / ".." parts and doubled separators. */
    public static String normalizePath(String path) {
        return path == null ? null : new File(path).toPath().normalize().toString();
    }

    private static boolean hasFiles(String path) {
        String[] files = new File(path).list();
        return files != null && files.length > 0;
    }

    public static boolean isUpToDate(String uiId, String uiVersion, String rnVersion) {
        return hasFiles(getUiPath(uiId, uiVersion, rnVersion));
    }

    public static boolean isSplitUpToDate(String uiId, String uiVersion, String rnVersion) {
        return hasFiles(splitPath(uiId, uiVersion, rnVersion)) || isUpToDate(uiId, uiVersion, rnVersion);
    }

    public static boolean isPanelExist(String uiId, String uiVersion, String rnVersion) {
        return isUpToDate(uiId, uiVersion, rnVersion);
    }

    /** Makes sure the folder panels of this ui id go into exists. */
    public static void prepare(String uiId) {
        new File(root("panel")).mkdirs();
    }

    public static void initPanel(String panelName) {
        prepare(panelName);
    }

    /** H5 bundles ("id_version") live under &lt;storage&gt;/h5/. */
    public static void initBundle(String bundleName, boolean split) {
        new File(root("h5")).mkdirs();
    }

    public static String getI18nPath(String productId, long i18nTime) {
        return root("i18n") + File.separator + productId + "_" + i18nTime + ".json";
    }

    /** The language pack held for the product is at least as new as i18nTime. */
    public static boolean isI18nTimeValid(String productId, long i18nTime) {
        String held = KeyValueCache.getString(I18N_TIME_KEY + productId);
        return held != null && Long.parseLong(held) >= i18nTime
                && new File(getI18nPath(productId, Long.parseLong(held))).exists();
    }

    /** The path of the pack held for the product where it is at least as new as i18nTime, else i18nTime's. */
    public static String getHeldI18nPath(String productId, long i18nTime) {
        String held = KeyValueCache.getString(I18N_TIME_KEY + productId);
        return getI18nPath(productId, held == null ? i18nTime : Math.max(Long.parseLong(held), i18nTime));
    }

    public static void setI18nTime(String productId, long i18nTime) {
        KeyValueCache.putString(I18N_TIME_KEY + productId, String.valueOf(i18nTime));
    }

    /** The JS bundle of a panel folder (uiPath, see getUiPath). */
    public static String getI18nPath(String uiPath) {
        return normalizePath(uiPath) + File.separator + "main.jsbundle";
    }
}
