/*
 * Implements Volley's ImageCache on top of a DiskLruCache, storing each bitmap as one compressed
 * file keyed by the decimal hashCode of its URL. The constructor opens the cache; if that fails,
 * diskCache stays null and both getBitmap and putBitmap become no-ops. putBitmap compresses the
 * bitmap through writeBitmap and commits the entry only when compression succeeds, while getBitmap
 * decodes the stored bytes back into a Bitmap.
 */
package com.payumoney.graphics.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Actual class used for disk cache
 */
public final class DiskBitmapCache
        implements ImageLoader.ImageCache {

    /**
     * Stays null if opening the cache fails; both public methods check for null first.
     */
    private DiskLruCache diskCache;
    /**
     * These defaults stay in place only when open throws, and in that case the cache is never
     * used.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 70;
    private String cacheName = null;
    private int appVersion = 0;
    private Context context;

    /**
     * buffer size
     */
    private static int bufferSize = 8192;


    /**
     * @param context        Context
     * @param cacheName      Cache Name
     * @param maxSize        Max Size
     * @param compressFormat Format to store cache
     * @param quality        Quality
     */
    public DiskBitmapCache(Context context, String cacheName, int maxSize, Bitmap.CompressFormat compressFormat, int quality) {
        try {
            final String cachePath = context.getCacheDir().getPath();
            // cacheName becomes a subdirectory of the app's cache directory.
            File file = new File(cachePath + File.separator + cacheName);
            this.context = context;
            this.cacheName = cacheName;
            // The maxSize argument is what gets stored in appVersion and passed to the cache
            // factory as its size limit (version 1, one value per entry).
            this.appVersion = maxSize;
            diskCache = DiskLruCache.open(file, 1, 1, appVersion);
            this.compressFormat = compressFormat;
            this.quality = quality;
        } catch (IOException e) {
            // The failure is only logged, which leaves the cache disabled.
            e.printStackTrace();
        }
    }

    /**
     * Returns the result of compress; the stream is closed in finally even when compress throws.
     */
    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor snapshot)
            throws IOException {
        OutputStream out = null;
        boolean result = false;
        try {
            // Index 0 is the entry's only value, because the cache was opened with one value per
            // entry.
            out = new BufferedOutputStream(snapshot.newOutputStream(0), bufferSize);
            result = bitmap.compress(compressFormat, quality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return result;
    }

    @Override
    public Bitmap getBitmap(String url) {
        if (diskCache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        try {
            // Uses the same key as putBitmap, so two URLs with equal hash codes read and write the
            // same entry.
            snapshot = diskCache.get(url.hashCode() + "");
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn = new BufferedInputStream(in, bufferSize);
                // decodeStream returns null for bytes it cannot decode, and the caller then treats
                // the lookup as a miss.
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the snapshot releases its open file streams whether or not decoding
            // succeeded.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (diskCache == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is still open, and the bitmap
            // is then simply not stored.
            editor = diskCache.edit(String.valueOf(url.hashCode()));
            if (editor == null) {
                return;
            }
            if (writeBitmap(bitmap, editor)) {
                // The journal is flushed and then the entry is committed, which makes it visible
                // to getBitmap.
                diskCache.flush();
                editor.commit();
            } else {
                // Aborting discards the partly written file, so a failed compression never becomes
                // readable.
                editor.abort();
            }
        } catch (IOException e) {
            // An IOException also aborts the edit; any error from the abort itself is ignored.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e2) {
                }
            }
        }
    }

}
