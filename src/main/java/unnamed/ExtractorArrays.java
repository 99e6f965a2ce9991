package unnamed;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;

/** A fresh set of the media player's container extractors (every format exoplayer knows). */
public final class ExtractorArrays {
    private ExtractorArrays() {
    }

    public static Extractor[] create() {
        return new DefaultExtractorsFactory().createExtractors();
    }
}
