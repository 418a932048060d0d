/*
 * A TextView subclass whose three constructors match TextView's and each call init after super, so
 * any setup placed in init runs whether the view is built in code or inflated from a layout.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AltFontTextView extends TextView {
    public AltFontTextView(Context context) {
        super(context);
        init(context);
    }

    public AltFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AltFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context c) {
    }
}
