/*
 * A Context whose base is a TyResourceContextWrapper around TyResources, which is built from the
 * given context, repository and loader, so resource lookups through this context go to those
 * objects. The unwrapped context is kept in origin. A layout inflater request returns a single
 * TyLayoutInflater bound to this wrapper and the view transformer manager; every other service
 * request goes to the superclass.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

public class DynamicResourceContextWrapper extends ContextWrapper {
    public Context origin;
    public TyLayoutInflater layoutInflater;
    public ViewTransformerManager viewTransformerManager;
    public DynamicResourceContextWrapper(Context base, StringRepository repository, ViewTransformerManager viewTransformerManager, DynamicResource.ResourceLoader loader) {
        super(new TyResourceContextWrapper(base,new TyResources(base,repository,loader)));
        this.viewTransformerManager = viewTransformerManager;
        this.origin = base;
    }

    public static DynamicResourceContextWrapper wrap(Context base, StringRepository repository, ViewTransformerManager viewTransformerManager, DynamicResource.ResourceLoader loader){
        return new DynamicResourceContextWrapper(base,repository,viewTransformerManager,loader);
    }


    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            // The inflater is created on first request and reused for the life of this wrapper.
            if (layoutInflater == null) {
                // It wraps the inflater of the base context, the TyResourceContextWrapper, but is
                // given this wrapper as its context.
                layoutInflater = new TyLayoutInflater(LayoutInflater.from(getBaseContext()), this,viewTransformerManager,true);
            }
            return layoutInflater;
        }
        return super.getSystemService(name);
    }


}
