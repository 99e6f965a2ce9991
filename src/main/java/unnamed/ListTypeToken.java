/*
 * Implements ParameterizedType by hand so that a JSON parser can build ArrayList elements of clazz
 * at run time; new ListTypeToken(String.class) means ArrayList<String>.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The type ArrayList&lt;clazz&gt;, for parsing a JSON list of clazz.
 */
public class ListTypeToken implements ParameterizedType {
    public final Class<?> clazz;

    public ListTypeToken(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{clazz};
    }

    @Override
    public Type getRawType() {
        return ArrayList.class;
    }

    /**
     * Null because ArrayList is a top-level class.
     */
    @Override
    public Type getOwnerType() {
        return null;
    }
}
