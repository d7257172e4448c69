/*
 * Glide app module that registers FirstFrameLoadModel's factory, so Glide can load String models
 * carrying the video prefix as an image taken from a video frame. All other options keep Glide's
 * defaults.
 */
package com.galbevio.kbdao.video.loadfirst;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class FirstFrameGlide extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places this loader after any already registered for String to InputStream.
        registry.append(String.class, InputStream.class, new FirstFrameLoadModel.FrameLoaderFactory());
        super.registerComponents(context, glide, registry);
    }
}
