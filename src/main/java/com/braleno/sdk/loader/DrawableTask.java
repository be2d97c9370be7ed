/*
 * Downloads an image and decodes it into a BitmapDrawable bound to Resources that the task holds
 * only weakly.
 */
package com.braleno.sdk.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class DrawableTask extends DownloadTask<Drawable> {

    WeakReference<Resources> resourcesRef;

    public DrawableTask(Resources resources) {
        super(Drawable.class);
        this.resourcesRef = new WeakReference<>(resources);
    }

    public final Drawable decode(byte[] bytes) {
        Resources resources = resourcesRef.get();
        // Once the Resources are collected the result is null, which deliverResult passes to
        // onSuccess as a null Drawable because no error is set.
        if (resources == null) return null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new BitmapDrawable(resources, bitmap);
    }

    @Override
    public Drawable parse(byte[] bytes) {
        return decode(bytes);
    }

    /**
     * Empty onError and onCancelled let a caller implement only onSuccess.
     */
    public static abstract class DrawableCallback implements ResultCallback<Drawable> {

        @Override public void onError(Throwable throwable) {

        }

        @Override public void onCancelled(boolean networkError) {

        }
    }
}
