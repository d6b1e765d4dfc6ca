package com.seltarel.hushi.utils.baserecycler;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    /** Loads url into imageView cut to a circle. */
    public static void loadCircleImage(ImageView imageView, String url) {
        // The load is tied to the view's context, so it stops when that screen is destroyed.
        Glide.with(imageView.getContext()).load(url).circleCrop().into(imageView);
    }
}
