/*
 * Stand-in for the rounded progress bar library, which no registry serves: a plain horizontal
 * progress bar with the one method the app calls.
 */
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the progress from one value to another over the given milliseconds; 0 sets it at once.
     */
    public void animateProgress(int duration, int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", from, to);
        animator.setDuration(duration);
        animator.start();
    }
}
