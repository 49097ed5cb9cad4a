/*
 * Sets Glide's app-wide disk cache to a "glide" folder in the external cache directory.
 */
package aero.crewlounge.connect.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The annotation lets Glide's annotation processor generate the app-wide module that applies these
 * options.
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 300 MB disk cache in the external cache directory
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", 314572800));
    }
}
