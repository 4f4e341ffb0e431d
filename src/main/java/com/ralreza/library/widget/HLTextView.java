/*
 * Plain TextView subclass that only passes the context, and the layout attributes when inflated,
 * on to TextView.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library's TextView.
 */
public class HLTextView extends TextView {

    public HLTextView(Context context) {
        super(context);
    }

    public HLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
