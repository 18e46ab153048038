/*
 * Sets the behavior's field b to null when the animation it listens to ends; the other callbacks
 * inherited from AnimatorListenerAdapter do nothing.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.transformation.ExpandableTransformationBehavior;

public class TransformationAnimatorListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    public TransformationAnimatorListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.behavior.b = null;
    }
}
