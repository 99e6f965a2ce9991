// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.utils.SchemaMapper (not in the first commit); called members only.
package com.tuya.smart.home.sdk.utils;

public class SchemaMapper {
}
