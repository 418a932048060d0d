/*
 * Stand-in for the image crop library, which no registry serves: the app only finds this view by
 * id in its layouts, so it is a plain image view.
 */
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
