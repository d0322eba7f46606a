/*
 * Decodes Base64 text with the default flags into a Bitmap; decodeByteArray returns null when the
 * bytes are not a decodable image.
 */
package com.brinonix.rcsfrz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * base64 图片
 */
public class Base64Object {
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
