/*
 * Classifies an object for the developer data browser as plain, list-like or map and, for anything
 * else, turns its instance fields into titled items by reflection; callers pick how to show each
 * kind from these checks.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Walks an object for the developer data browser: plain values, lists, maps, or fields. */
public class DebugUtil {

    public static class DebugItem {
        public String title;
        public Object content;
    }

    public static boolean isPlain(Object item) {
        // Null, text, numbers, booleans, characters and enum constants count as plain; an enum
        // constant with its own body has an anonymous subclass whose isEnum is false, so it does
        // not.
        return item == null || item instanceof CharSequence || item instanceof Number
                || item instanceof Boolean || item instanceof Character || item.getClass().isEnum();
    }

    public static boolean isList(Object item) {
        // Arrays of any element type, primitive ones included, count as lists alongside
        // collections.
        return item instanceof Collection || (item != null && item.getClass().isArray());
    }

    public static boolean isMap(Object item) {
        return item instanceof Map;
    }

    /** Field name -> item with the field's value, for every instance field up the class chain. */
    public static Map<String, DebugItem> toFieldMap(Object item, Class<?> clazz) {
        Map<String, DebugItem> map = new LinkedHashMap<>();
        // Walks from clazz up to, but not including, Object; if clazz is not item's class or a
        // superclass of it, field.get throws and is caught below.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclasses are visited first, so skipping names already seen lets a subclass
                // field hide a same-named superclass field.
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                DebugItem debugItem = new DebugItem();
                debugItem.title = field.getName();
                try {
                    // setAccessible lets private fields be read; if it or the read fails, the
                    // exception text becomes the content and the walk goes on.
                    field.setAccessible(true);
                    debugItem.content = field.get(item);
                } catch (Exception e) {
                    debugItem.content = e.toString();
                }
                map.put(field.getName(), debugItem);
            }
        }
        return map;
    }
}
