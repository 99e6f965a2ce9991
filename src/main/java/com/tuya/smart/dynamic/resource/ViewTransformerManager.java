/*
 * Applies registered attribute transformers to an inflated view in registration order, passing
 * each transformer's result on to the next one; a null view returns null.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer;

import java.util.ArrayList;
import java.util.List;

public class ViewTransformerManager {
    /**
     * Entries keep registration order, and registering the same transformer twice makes it run
     * twice.
     */
    public List<Pair<Class<? extends View>, ViewAttributesTransformer>> transformers = new ArrayList<>();

    public void registerTransformer(ViewAttributesTransformer transformer) {
        transformers.add(new Pair<>(transformer.getViewType(), transformer));
    }

    public View transform(View view, AttributeSet attrs) {
        if (view == null) {
            return null;
        }
        View output = view;
        for (Pair<Class<? extends View>, ViewAttributesTransformer> transformer : transformers) {
            // The type test uses the original view, not the output of an earlier transformer, so a
            // replaced view never changes which transformers run.
            if (transformer.first.isInstance(view)) {
                output = transformer.second.transform(output, attrs);
            }
        }
        return output;
    }
}
