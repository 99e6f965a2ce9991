// Stand-in for the cloud SDK interface com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty (not
// in the first commit): the value rules of a scene condition.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

public interface IProperty {
}
