/*
 * Loads a remote image into a Bitmap on a background thread and hands it back to the thread that
 * started the loader, optionally setting it on an ImageView. downloadBitmap does the blocking
 * fetch and decode and reports every failure as null. BitmapThread runs it and posts the bitmap
 * through a Handler to onBitmapLoaded, which ImageViewThread implements.
 */
package com.braleno.sdk.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.braleno.sdk.util.Logger;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/** Utility for loading remote images into ImageView. */
public class ImageLoader {

    // ===========================================================
    // Fields
    // ===========================================================

    private static final String TAG = ImageLoader.class.getSimpleName();

    public static Bitmap downloadBitmap(String imageURL) {
        Bitmap bitmap = null;
        if (imageURL == null || imageURL.length() == 0) {
            Logger.error(TAG, "Image url is empty");
            return null;
        }

        InputStream in = null;
        try {
            in = new URL(imageURL).openStream();
            // Any open or decode exception is logged and leaves bitmap null, so callers see one
            // null result for every failure.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error(TAG, null, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
                // ignored
            }
        }

        return bitmap;
    }


    public static abstract class BitmapThread extends Thread {

        private String url;
        private Handler handler;

        public BitmapThread(String url) {
            this.url = url;
        }

        @Override
        public synchronized void start() {
            // The Handler is created here, on the thread calling start, so it binds to that
            // thread's Looper and later posts run there rather than on the download thread.
            handler = new Handler();
            super.start();
        }


        @Override
        public void run() {
            if (isInterrupted()) {
                return;
            }

            Bitmap bitmap = ImageLoader.downloadBitmap(url);
            deliver(bitmap);
        }

        private void deliver(final Bitmap bitmap) {
            // Checked again after the download, so a thread interrupted during the fetch delivers
            // nothing.
            if (isInterrupted()) {
                return;
            }


            // handler is set only in start, so it is null only when run is called directly, and
            // then the callback runs on the calling thread.
            if (handler == null) {
                onBitmapLoaded(bitmap);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBitmapLoaded(bitmap);
                    }
                });
            }
        }


        protected abstract void onBitmapLoaded(Bitmap bitmap);
    }

    public static class ImageViewThread extends BitmapThread {

        private WeakReference<ImageView> viewRef;
        private Runnable callback;

        public ImageViewThread(String url, ImageView imageView, Runnable callback) {
            super(url);
            this.viewRef = new WeakReference<>(imageView);
            this.callback = callback;
        }

        @Override
        protected void onBitmapLoaded(Bitmap bitmap) {
            // A null bitmap, or an ImageView already collected, is logged and skipped, and the
            // callback does not run.
            if (bitmap == null) {
                Logger.log(TAG, "Error assigning bitmap to ImageView: Bitmap is null");
                return;
            }

            ImageView imageView = viewRef.get();
            if (imageView == null) {
                Logger.log(TAG, "Error assigning bitmap to ImageView: ImageView is null");
                return;
            }

            imageView.setImageBitmap(bitmap);
            if (callback != null) callback.run();
            // Clearing the callback makes it run at most once, even if this method is called
            // again.
            callback = null;
        }
    }
}
