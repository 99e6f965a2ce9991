// Stand-in for Retrofit's @DELETE annotation (retrofit2.http.DELETE), which the first commit imports from the
// package unnamed: the relative path of an HTTP DELETE request. Read by unnamed.Retrofit.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DELETE {
    String value() default "";
}
