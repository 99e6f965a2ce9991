// Stand-in for Retrofit's @Body under the minified name the zh SDK imports: the request body, sent as
// JSON. Read by unnamed.w93.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface bb3 {
}
