/*
 * Plain ImageView subclass that only forwards both constructors; HLCircleImageView builds on it
 * and keeps its standard drawing.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The library's ImageView.
 */
public class HLImageView extends ImageView {

    public HLImageView(Context context) {
        super(context);
    }

    public HLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
