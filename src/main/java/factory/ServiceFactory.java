/*
 * Supplier whose kind, fixed at construction, selects what invoke produces. Every call builds a
 * new AppStore or looks the directory up again rather than caching a result, so a caller wanting a
 * single instance has to keep the first one.
 */
package factory;

import android.content.Context;
import android.graphics.Bitmap;


import java.io.File;

import kotlin.jvm.functions.Function0;

import melody.offline.music.sp.AppStore;

public final class ServiceFactory implements Function0 {
    public final Context context;
    public final int kind;

    public ServiceFactory(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    // 0 and 1: an AppStore for the context; otherwise the created cache directory
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new AppStore(context);
            case 1:
                return new AppStore(context);
            case 2: {
                File cacheDir = this.context.getCacheDir();
                // getCacheDir can return null; failing here keeps a null File from reaching the
                // caller.
                if (cacheDir == null) {
                    throw new IllegalStateException("cacheDir == null");
                }
                // The mkdirs result is ignored, so an existing directory and a failed creation
                // both still return the File.
                cacheDir.mkdirs();
                return cacheDir;
            }
            default: {
                // Identical to kind 2, so kinds 2 and above and negative kinds all yield the cache
                // directory.
                File cacheDir = this.context.getCacheDir();
                if (cacheDir == null) {
                    throw new IllegalStateException("cacheDir == null");
                }
                cacheDir.mkdirs();
                return cacheDir;
            }
        }
    }

}
