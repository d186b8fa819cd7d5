/*
 * Loads an image address into an ImageView through Glide, using the view's own context.
 */
package com.pelbelia.phonelive.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImgLoader {

    public static void display(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
