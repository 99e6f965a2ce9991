package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.animatable.AnimatableValue;

/**
 * A shape of a lottie layer: its position, size and rotation, each possibly animated.
 */
public class ShapeContent {
    public final String name;
    public final AnimatableValue<PointF, PointF> position;
    public final AnimatablePoints size;
    public final AnimatableFloat rotation;
    public final boolean hidden;

    public ShapeContent(String name, AnimatableValue<PointF, PointF> position, AnimatablePoints size,
                        AnimatableFloat rotation, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.rotation = rotation;
        this.hidden = hidden;
    }
}
