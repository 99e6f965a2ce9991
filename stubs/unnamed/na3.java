// Stand-in for Retrofit's @POST under the minified name the zh SDK (com/selvelio/zhsdk) imports:
// the relative path of an HTTP POST. Read by unnamed.w93.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface na3 {
    String value() default "";
}
