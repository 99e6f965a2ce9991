// Stand-in for the analytics SDK's reflection helper under the name unnamed.ReflectionHelper that
// unnamed.WindowViewReflector uses (not served): the value of a field declared by the first of the named classes
// that loads and that the object is an instance of; null when none has it.
package unnamed;

import java.lang.reflect.Field;

public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Object getFieldValue(String[] classNames, Object target, String fieldName) {
        if (target == null) {
            return null;
        }
        for (String className : classNames) {
            try {
                Class<?> type = Class.forName(className);
                if (type.isInstance(target)) {
                    Field field = type.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(target);
                }
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
                // the next name
            }
        }
        return null;
    }
}
