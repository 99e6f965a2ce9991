// Stand-in for Retrofit's @GET annotation (retrofit2.http.GET), which the first commit imports from the
// package unnamed: the relative path of an HTTP GET request. Read by unnamed.Retrofit.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    String value() default "";
}
