package com.dalritro.blap.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dalritro.blap.R;

/**
 * Image loading used by the screens: GlideUtilsB's display methods plus local images, animated
 * GIFs and consumable pictures.
 */
public class GlideUtils extends GlideUtilsB {

    /**
     * Stops what Glide shows in the view (a GIF) and shows a drawable resource; 0 clears the view.
     * Screens call it while hidden and in onDestroy, where Glide no longer takes loads for the
     * activity, so the resource is set directly.
     */
    public static void loadCommonImage(int resId, ImageView imageView) {
        Glide.clear(imageView);
        if (resId == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Plays a GIF from a URL, looping.
     */
    public static void loadGif(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * Plays a GIF drawable resource, looping.
     */
    public static void loadGif(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * Plays a GIF from a URL loopCount times, then stops on its last frame.
     */
    public static void loadGif(Context context, ImageView imageView, String url, int loopCount) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView, loopCount));
    }

    /**
     * A consumable's picture, with the default picture while loading or on failure.
     */
    public static void materialImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url)
                .placeholder(R.drawable.ic_default_pic)
                .error(R.drawable.ic_default_pic)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
