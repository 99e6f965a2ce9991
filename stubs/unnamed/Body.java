// Stand-in for Retrofit's @Body annotation (retrofit2.http.Body), imported from the package unnamed:
// the request body (a RequestBody as it is, anything else as JSON). Read by unnamed.Retrofit.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Body {
    
}
