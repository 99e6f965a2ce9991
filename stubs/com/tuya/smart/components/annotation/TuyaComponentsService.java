// Stand-in for the cloud SDK's annotation com.tuya.smart.components.annotation.TuyaComponentsService (not in
// the first commit), which marks a class as the SDK component registered under the given type.
package com.tuya.smart.components.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TuyaComponentsService {
    Class<?> value();
}
