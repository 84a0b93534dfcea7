package com.github.florent37.camerafragment.internal.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the ImageLoader of the camerafragment library, which is not served: it keeps the
 * builder that PickFragment calls and hands the load on to Glide.
 */
public class ImageLoader {
    private final Context mContext;
    private final String mUrl;

    private ImageLoader(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /**
     * Glide only starts loads on the main thread, and PickFragment calls this from a background
     * task, so the load is posted to the view.
     */
    public void into(final ImageView target) {
        target.post(() -> Glide.with(mContext).load(mUrl).into(target));
    }

    public static class Builder {
        private final Context mContext;
        private String mUrl;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder load(String url) {
            mUrl = url;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(mContext, mUrl);
        }
    }
}
