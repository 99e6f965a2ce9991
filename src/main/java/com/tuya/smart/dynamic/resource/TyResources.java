/*
 * A Resources subclass that checks outside sources before the packaged resources. Strings come
 * from a StringRepository, and colors, dimensions and drawables come from
 * DynamicResource.mResourceService. For strings, the id is mapped to its entry name and a language
 * is chosen; a debug override is tried, then the repository. If that gives null and the packaged
 * text is one word of ASCII letters and digits, the repository's English entry is tried, and only
 * then super. For the other types, a service result of null or 0 counts as no override.
 */
package com.tuya.smart.dynamic.resource;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.android.dynamic_resource_api.AbsTuyaResourceService;
import com.tuya.smart.dynamic.resource.configuration.LanguageListHelper;
import com.tuya.smart.dynamic.resource.configuration.WebViewResInjectHelper;

public class TyResources extends Resources {
    /**
     * May be null, in which case every string comes from the English check or super.
     */
    public final StringRepository stringRepository;
    /**
     * Supplies the lookup language and may be null, in which case ResourceUtil picks it.
     */
    public final DynamicResource.ResourceLoader resourceLoader;

    public TyResources(Context base, StringRepository stringRepository, DynamicResource.ResourceLoader resourceLoader) {
        // The asset manager is whatever WebViewResInjectHelper.addWebViewAssetsPath returns for
        // base. Display metrics and configuration are taken from the base context at construction
        // time.
        super(WebViewResInjectHelper.addWebViewAssetsPath(base), base.getResources().getDisplayMetrics(), base.getResources().getConfiguration());

        this.stringRepository = stringRepository;
        this.resourceLoader = resourceLoader;
    }

    private String getStringFromRepository(int id) {
        if (stringRepository == null) {
            return null;
        }
        String name;
        String language;
        // getResourceEntryName throws NotFoundException for an unknown id, and that is turned into
        // null so the caller falls through.
        try {
            name = getResourceEntryName(id);
            if (resourceLoader == null) {
                language = ResourceUtil.getCurrentLanguage();
            } else {
                language = resourceLoader.getLanguage();
            }
            // An empty language from the loader also falls back to ResourceUtil.
            if (TextUtils.isEmpty(language)) {
                language = ResourceUtil.getCurrentLanguage();
            }
            String debugString = ResourceUtil.getDebugString(language, name);
            if (debugString != null) {
                return debugString;
            }
            // A null from the repository sends the caller on to the English check.
            return stringRepository.getString(language, name);
        } catch (NotFoundException e) {
            return null;
        }
    }

    private CharSequence fromHtml(String data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(data);
        }
        return Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT);
    }

    /**
     * Unlike getStringFromRepository, this returns an empty string for a missing repository or an
     * unknown id, and callers treat empty as a miss. It always asks for "en", whatever the current
     * language.
     */
    private String getEnglishStringFromRepository(int id) {
        if (stringRepository == null) {
            return "";
        }
        String name;
        try {
            name = getResourceEntryName(id);
            String debugString = ResourceUtil.getDebugString(ResourceUtil.DEFAULT_EN, name);
            if (debugString != null) {
                return debugString;
            }
            return stringRepository.getString(ResourceUtil.DEFAULT_EN, name);
        } catch (NotFoundException e) {
            return "";
        }
    }

    /**
     * Returns false whenever LanguageListHelper.ignoreCheck() is true, which turns the English
     * fallback off.
     */
    private boolean isCurrentShowEnglish(int id) throws NotFoundException {
        if (LanguageListHelper.ignoreCheck()) {
            return false;
        }
        // The packaged text is read through super, so the overrides in this class do not recurse.
        // This call throws NotFoundException for an unknown id.
        CharSequence text = super.getText(id);
        if (!TextUtils.isEmpty(text)) {
            // The whole text must match. Example: "Settings" or "OK2" gives true, while "Open
            // settings" fails on the space and gives false.
            return text.toString().matches("[a-zA-Z0-9]+");
        } else {
            return false;
        }
    }

    @Override
    public int getColor(int id) {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        int color;
        if (mResourceService != null) {
            color = mResourceService.getColor(id);
            // A service color of 0 counts as no override and the packaged color is used. The
            // dimension getters below apply the same zero rule.
            if (color != 0) {
                return color;
            }
        }

        return super.getColor(id);
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        ColorStateList colorStateList;
        if (mResourceService != null) {
            colorStateList = mResourceService.getColorStateList(id);
            if (colorStateList != null) {
                return colorStateList;
            }
        }

        return super.getColorStateList(id);
    }

    @Override
    public float getDimension(int id) {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        float dimension;
        if (mResourceService != null) {
            dimension = mResourceService.getDimension(id);
            if (dimension != 0) {
                return dimension;
            }
        }

        return super.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        int dimension;
        if (mResourceService != null) {
            dimension = mResourceService.getDimensionPixelOffset(id);
            if (dimension != 0) {
                return dimension;
            }
        }

        return super.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        int dimension;
        if (mResourceService != null) {
            dimension = mResourceService.getDimensionPixelSize(id);
            if (dimension != 0) {
                return dimension;
            }
        }

        return super.getDimensionPixelSize(id);
    }

    @Override
    public Drawable getDrawable(int id) {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        Drawable drawable;
        if (mResourceService != null) {
            drawable = mResourceService.getDrawable(id);
            if (drawable != null) {
                return drawable;
            }
        }

        return super.getDrawable(id);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        // The order is debug or repository string, then the English entry, then the packaged
        // string. An unknown id throws NotFoundException from isCurrentShowEnglish, as super
        // would.
        String string = getStringFromRepository(id);
        if (string != null) {
            return string;
        }
        if (isCurrentShowEnglish(id)) {
            string = getEnglishStringFromRepository(id);
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        return super.getString(id);
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String string = getStringFromRepository(id);
        if (string != null) {
            return string;
        }
        if (isCurrentShowEnglish(id)) {
            string = getEnglishStringFromRepository(id);
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        return super.getText(id);
    }

    /**
     * This themed overload exists on the platform from API 23.
     */
    @TargetApi(23)
    @Override
    public int getColor(int id, Theme theme) {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        int color;
        if (mResourceService != null) {
            color = mResourceService.getColor(id, theme);
            if (color != 0) {
                return color;
            }
        }

        return super.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        ColorStateList colorStateList;
        if (mResourceService != null) {
            colorStateList = mResourceService.getColorStateList(id, theme);
            if (colorStateList != null) {
                return colorStateList;
            }
        }

        return super.getColorStateList(id, theme);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        AbsTuyaResourceService mResourceService = DynamicResource.mResourceService;
        Drawable drawable;
        if (mResourceService != null) {
            drawable = mResourceService.getDrawable(id, theme);
            if (drawable != null) {
                return drawable;
            }
        }
        return super.getDrawable(id, theme);
    }

    @Override
    public String getString(int id, Object... args) throws NotFoundException {
        String string = getStringFromRepository(id);
        if (string != null) {
            // Repository text is formatted with String.format in the default locale, and arguments
            // that do not fit its specifiers throw IllegalFormatException.
            return String.format(string, args);
        }
        if (isCurrentShowEnglish(id)) {
            string = getEnglishStringFromRepository(id);
            if (!TextUtils.isEmpty(string)) {
                return String.format(string, args);
            }
        }
        return super.getString(id, args);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        String string = getStringFromRepository(id);
        if (string != null) {
            return string;
        }
        boolean showEnglish = false;
        try {
            // Unlike getText(int), this overload must not throw for an unknown id.
            showEnglish = isCurrentShowEnglish(id);
        } catch (NotFoundException e) {
            // Unknown id: continue to the packaged lookup, which yields def.
        }
        if (showEnglish) {
            string = getEnglishStringFromRepository(id);
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        // Super returns def when the id has no packaged text.
        return super.getText(id, def);
    }

}
