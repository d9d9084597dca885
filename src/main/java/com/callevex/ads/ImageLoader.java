/*
 * Each load call starts a new thread that opens the URL, decodes the stream into a Bitmap and then
 * posts the outcome to the main looper. There the callback gets onLoaded with the bitmap, or
 * onFailed. An exception while opening or reading is logged and ends in onFailed, as does a stream
 * the decoder cannot read, since decodeStream then returns null. Either way the callback runs on
 * the main thread, never on the loading thread.
 */
package com.callevex.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.callevex.util.Logger;

import java.io.InputStream;
import java.net.URL;

/** Fetches and decodes an ad image off the main thread and hands it over on the main thread. */
public class ImageLoader {
    public void load(Context context, final String url, final AdLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Logger.log("ImageLoader", url + ": " + e);
                }
                // Copied into a final local so that the posted Runnable can capture it.
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onLoaded(result);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
