/*
 * A TextView subclass whose three constructors match TextView's and each call initFont with the
 * context after super, so setup placed there applies both to views built in code and to views
 * inflated from a layout.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewSanFranciscoLight extends TextView {
    public CustomTextViewSanFranciscoLight(Context context) {
        super(context);
        initFont(context);
    }

    public CustomTextViewSanFranciscoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public CustomTextViewSanFranciscoLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    private void initFont(Context context){
    }


}
