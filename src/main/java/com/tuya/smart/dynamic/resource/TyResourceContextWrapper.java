/*
 * Context wrapper whose getResources returns the Resources given at construction instead of the
 * base context's, while all other calls delegate to the base.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public class TyResourceContextWrapper extends ContextWrapper {


    public Resources resources;

    public TyResourceContextWrapper(Context base,Resources resources) {
        super(base);
        this.resources=resources;
    }

    @Override
    public Resources getResources() {
        return  resources;
    }
}
