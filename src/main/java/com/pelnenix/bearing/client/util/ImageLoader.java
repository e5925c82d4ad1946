/*
 * Loads an image URL into an ImageView with Glide, turning each set Options flag into a Glide
 * request option; a new Options sets none of them.
 */
package com.pelnenix.bearing.client.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads remote images into views.
 */
public class ImageLoader {

    public static class Options {
        public boolean fitCenter;
        public boolean dontAnimate;
        public int placeHolderId;
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, new Options());
    }

    public static void loadImage(ImageView view, String url, Options options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options.fitCenter) {
            requestOptions = requestOptions.fitCenter();
        }
        if (options.dontAnimate) {
            requestOptions = requestOptions.dontAnimate();
        }
        // 0 means no placeholder, which is also the default of a new Options.
        if (options.placeHolderId != 0) {
            requestOptions = requestOptions.placeholder(options.placeHolderId);
        }
        // Glide.with(view) ties the request to the view's lifecycle.
        Glide.with(view).load(url).apply(requestOptions).into(view);
    }
}
