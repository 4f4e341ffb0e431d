/*
 * Static view helpers that forward image loading to ImageUtils and id generation to
 * View.generateViewId.
 */
package com.ralreza.library.utils;

import android.view.View;
import android.widget.ImageView;

public class ViewUtils {

    public static void loadImage(ImageView view, String url) {
        ImageUtils.displayImage(view, url);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
