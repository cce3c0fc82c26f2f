/*
 * Keeps decoded asset bitmaps in a memory-bounded LRU map keyed by asset path. A hit returns the
 * drawable synchronously; a miss returns null and queues a decode on one background thread, whose
 * result is posted to the main thread, cached there and handed to the ImageLoadRequest. Callers
 * therefore show null first and rely on the request for the real image.
 */
package com.mivorio.dev616791.app671103;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded asset images. A miss decodes the asset on a background thread
 * and hands the drawable to the request on the main thread.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final Resources resources;
    /**
     * A single thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is in bytes, an eighth of the heap: a 256 MiB heap allows 32 MiB of bitmaps.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Counts in bytes to match the unit of the limit.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // The application's resources, so the cache keeps no activity reachable.
        resources = context.getApplicationContext().getResources();
    }

    /**
     * Created on the first call; the context of any later call is ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once, or null after starting its decode.
     */
    public BitmapDrawable getDrawable(final String path, final ImageLoadRequest request) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            decoder.execute(() -> {
                try (InputStream in = resources.getAssets().open(path)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // An asset that does not decode leaves the cache alone, and its request is
                    // never called.
                    if (bitmap != null) {
                        BitmapDrawable decoded = new BitmapDrawable(resources, bitmap);
                        mainHandler.post(() -> {
                            // The put runs on the main thread, so the map is only ever written
                            // there.
                            cache.put(path, decoded);
                            request.onLoaded(decoded);
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
        return drawable;
    }
}
