package com.mivorio.dev623844.app697475;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    private static final String TAG = "com.mivorio.dev623844.app697475.r";
    final ImageCache cache;
    private final ArrayList<LoadRequest> pendingRequests;
    private final Handler handler = new Handler();
    private final LoaderTask loaderTask = new LoaderTask();
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(loaderTask);

    private ImageLoader(final ImageCache imageCache, final Context context) {
        this.cache = imageCache;
        this.pendingRequests = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(final Context context) {
        return new ImageLoader(new MemoryImageCache(), context);
    }

    /**
     * Returns the cached drawable at once, or null after queueing a background load whose result
     * arrives through the callback. A cached key whose bitmap was reclaimed falls through to a
     * reload.
     */
    public final BitmapDrawable load(final String url, final LoadCallback callback) {
        if (cache.contains(url)) {
            final Bitmap bitmap = cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        final LoadRequest req = new LoadRequest(url, callback);
        // The queue and the thread are shared with the loader thread, which uses them under this
        // lock too.
        synchronized (pendingRequests) {
            pendingRequests.add(req);

            // A Thread cannot be restarted, so a loader that found the queue empty has left a new
            // one to start; a running thread picks up the new request from the queue.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(loaderTask);
                thread.start();
            }
        }

        return null;
    }

    /**
     * Callback invoked by {@link ImageLoader} when an image is loaded.
     */
    public interface LoadCallback {
        /**
         * Called when an image is loaded. Might not be called if the image
         * could not be loaded.
         */
        void onLoaded(final BitmapDrawable bitmap);
    }

    /**
     * Image cache.
     */
    protected interface ImageCache {
        void put(String url, Bitmap bitmap);

        Bitmap get(String url);

        boolean contains(String url);
    }

    /**
     * Memory-only cache that holds bitmaps through soft references.
     */
    protected static final class MemoryImageCache implements ImageCache {

        private final ConcurrentHashMap<String, SoftReference<Bitmap>> cacheMap;

        public MemoryImageCache() {
            this.cacheMap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
        }

        /**
         * Throws NullPointerException for a URL never put, so callers check contains first;
         * returns null once the soft reference has been cleared.
         */
        public final Bitmap get(final String url) {
            return cacheMap.get(url).get();
        }

        public final void put(final String url, final Bitmap bitmap) {
            cacheMap.put(url, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final boolean contains(final String url) {
            return cacheMap.containsKey(url);
        }
    }

    /**
     * Store a request's information, namely the URL to load and the callback to
     * invoke.
     */
    final class LoadRequest {
        final String url;
        final LoadCallback callback;

        public LoadRequest(final String url, final LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    /**
     * Runs on the loader thread to perform image loads.
     */
    final class LoaderTask implements Runnable {
        private LoaderTask() {
        }

        /**
         * Drains the queue until empty, then the thread ends; load starts the new thread it leaves
         * for later requests.
         */
        public final void run() {
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (pendingRequests) {
                        if (pendingRequests.size() == 0) {
                            thread = new Thread(this);
                            return;
                        }
                        request = pendingRequests.remove(0);
                    }
                    if (request == null) {
                        return;
                    }

                    // A hit that was added after queueing is delivered on the handler's thread
                    // without decoding again.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.callback != null) {
                                    final Bitmap bitmap = cache.get(request.url);
                                    if (bitmap != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                        continue;
                    }

                    // Once the context has been collected, requests are dropped without a
                    // callback.
                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }

                    try {
                        if (context != null) {
                            // The URL is treated as a path inside the app's assets, not a network
                            // address.
                            final InputStream is =
                                context.getResources().getAssets().open(request.url);

                            try {
                                // Without a size limit yet, use the maximum texture size if known.
                                if (!BitmapDecoder.hasSizeLimit()) {
                                    final int textureSize = MaxTextureSize.getMaxTextureSize();
                                    if (textureSize > 0) {
                                        BitmapDecoder.maxHeight = textureSize;
                                        BitmapDecoder.maxWidth = textureSize;
                                    }
                                }

                                final Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(is,
                                    BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                if (bitmap != null) {
                                    cache.put(request.url, bitmap);

                                    final BitmapDrawable drawable =
                                        new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closed in finally so the asset stream is released even when
                                // decoding throws.
                                is.close();
                            }
                        }
                    } catch (final IOException e) {
                        // Images that cannot be read are skipped.
                    }

                }
            }
        }
    }
}
