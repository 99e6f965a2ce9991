package unnamed;

import com.airbnb.lottie.LottieComposition;

/**
 * What a lottie shape is parsed against: its composition and the screen scale of its points.
 */
public class ParseContext {
    public final LottieComposition composition;
    public final float scale;

    public ParseContext(LottieComposition composition, float scale) {
        this.composition = composition;
        this.scale = scale;
    }
}
