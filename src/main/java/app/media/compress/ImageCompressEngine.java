/*
 * Runs synchronously on the calling thread, handling one image at a time. It returns the same list
 * to the listener once every item has been tried.
 */
package app.media.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Compresses each picked image to a JPEG in the cache dir and records it as the media's compress
 * path; an image that cannot be read keeps its original path.
 */
public class ImageCompressEngine implements CompressEngine {
    @Override
    public void onStartCompress(Context context, ArrayList<LocalMedia> list, OnCallbackListener<ArrayList<LocalMedia>> listener) {
        for (LocalMedia media : list) {
            String path = media.getAvailablePath();
            Uri uri = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
            // The name includes nanoTime so that images in one batch get separate files in the
            // cache directory.
            File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // JPEG at quality 80. The media is marked compressed only when decoding gave a
                // bitmap and compress reported success; otherwise its compress path is left alone.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
                    media.setCompressed(true);
                    media.setCompressPath(out.getAbsolutePath());
                }
            } catch (Exception e) {
                // A failure to open, decode or write is printed and skipped, so one bad image does
                // not stop the rest.
                e.printStackTrace();
            }
        }
        // Called once after the loop with the same list, whether or not any image was compressed.
        listener.onCall(list);
    }
}
