// Stand-in for Retrofit's @Headers annotation (retrofit2.http.Headers), imported from the package unnamed:
// fixed "name:value" headers of a request. Read by unnamed.Retrofit.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Headers {
    String[] value();
}
