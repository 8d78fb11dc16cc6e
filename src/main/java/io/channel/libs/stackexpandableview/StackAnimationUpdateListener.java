/*
 * Animator update listener that hands each frame to one of three static StackExpandableView
 * handlers. It passes the view and animator captured at construction along with the animator that
 * fired the update.
 */
package io.channel.libs.stackexpandableview;

import android.animation.ValueAnimator;
import android.view.View;

public final class StackAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final int type;
  public final View view;
  public final ValueAnimator animator;

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    // Type 0 is stack and 1 is expand. Any other value, such as 2, is collapse.
    switch (type) {
      case 0:
        StackExpandableView.onStackAnimationUpdate(this.view, this.animator, valueAnimator);
        break;
      case 1:
        StackExpandableView.onExpandAnimationUpdate(this.view, this.animator, valueAnimator);
        break;
      default:
        StackExpandableView.onCollapseAnimationUpdate(this.view, this.animator, valueAnimator);
        break;
    }
  }

  public StackAnimationUpdateListener(View view, ValueAnimator valueAnimator, int type) {
    this.type = type;
    this.view = view;
    this.animator = valueAnimator;
  }
}
