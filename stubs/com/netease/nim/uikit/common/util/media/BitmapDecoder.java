/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.common.util.media.BitmapDecoder (not served): a video's
 * first frame saved as its thumbnail.
 */
package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDecoder {

    /** false when no frame could be read or written */
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(thumbPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
