/*
 * Configures Glide when the app loads this module. Glide keeps its request on each view under a
 * dedicated tag id, and its disk cache lives in the app's external cache directory at the default
 * size. No extra components are registered.
 */
package cn.com.priratra.xionghaizi.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import cn.com.priratra.xionghaizi.R;

public class MyGlideMoudle implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ViewTarget.setTagId(R.id.glide_tag);
        // 磁盘缓存目录名为 ImageCache
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "ImageCache", DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
    }

}
