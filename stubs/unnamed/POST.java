// Stand-in for Retrofit's @POST annotation (retrofit2.http.POST), which the first commit imports from the
// package unnamed: the relative path of an HTTP POST request. Read by unnamed.Retrofit.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface POST {
    String value() default "";
}
