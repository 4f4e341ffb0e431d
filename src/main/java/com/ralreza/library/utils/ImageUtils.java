/*
 * Static image-loading helper that gives the URL and the target view to Picasso, built from the
 * view's own context.
 */
package com.ralreza.library.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageUtils {

    /**
     * Loads the image at url into view in the background.
     */
    public static void displayImage(ImageView view, String url) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
