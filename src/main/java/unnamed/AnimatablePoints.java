package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/** An animated point (position, size) over its keyframes. */
public class AnimatablePoints extends AnimatablePointValue {
    public AnimatablePoints(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }
}
