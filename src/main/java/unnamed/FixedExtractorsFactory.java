/*
 * Singleton extractors factory that returns ExtractorArrays.create() and routes the
 * Uri-and-headers overload through a helper that ignores both arguments and calls the no-argument
 * form.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

public final class FixedExtractorsFactory implements ExtractorsFactory {
    public static final FixedExtractorsFactory INSTANCE = new FixedExtractorsFactory();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private FixedExtractorsFactory() {
    }

    @Override // ExtractorsFactory
    public final Extractor[] createExtractors() {
        return ExtractorArrays.create();
    }

    @Override // ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        return ExtractorsFactoryHelper.getExtractors(this, uri, map);
    }
}
