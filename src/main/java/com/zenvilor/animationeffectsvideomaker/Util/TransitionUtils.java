/*
 * Applies custom enter and exit animations to an activity switch. Call it right after
 * startActivity or finish, since overridePendingTransition affects only the transition about to
 * run.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.app.Activity;

import com.zenvilor.animationeffectsvideomaker.R;

public class TransitionUtils {

    public static void overrideSlideTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.anim_right, R.anim.anim_left);
    }

    public static void overrideSlideRtlTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }
}
