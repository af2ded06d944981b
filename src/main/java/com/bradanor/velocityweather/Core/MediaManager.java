/*
 * Keeps one process-wide cache from drawable resource id to decoded bitmap, filled on the first
 * request for each id and never cleared.
 */
package com.bradanor.velocityweather.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Decodes drawable resources to bitmaps once and keeps them.
 */
public final class MediaManager {
    private static final MediaManager instance = new MediaManager();

    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    private MediaManager() {

    }

    public static MediaManager getInstance() {
        return instance;
    }

    public Bitmap getBitmap(Context context, int resourceId) {
        // The context is used only on a miss. When decoding gives null, null is stored; it reads
        // as a miss, so the next call decodes again.
        Bitmap bitmap = bitmaps.get(resourceId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            bitmaps.put(resourceId, bitmap);
        }
        return bitmap;
    }
}
