/*
 * Starts the camera once when first created. On a successful result it decodes the saved photo and
 * gives the full image to the photo-info fragment, then gives it a centre-cropped square scaled to
 * 480×480 as the photo. The screen closes after every result.
 */
package com.brinonix.Activity.sbkzzsl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.brinonix.rcsfrz.Utils.PhotoUtil;
import com.brinonix.rcsfrz.Utils.U_Get_Photo;

/**
 * 运城市临猗县 拍照: 原图交给照片信息页(set_bmp_yt), 居中裁成正方形缩放后的照片交给 set_bmp, 然后关闭
 */
public class Activity_sbkzzsl_zp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a restore the camera was already started and its result
        // arrives through onActivityResult.
        if (savedInstanceState == null)
            PhotoUtil.photograph(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == U_Get_Photo.PHOTOGRAPH && resultCode == RESULT_OK && Fragment_sbkzzsl_zpxx.fragment != null) {
            Bitmap yt = PhotoUtil.convertToBitmap(Environment.getExternalStorageDirectory() + PhotoUtil.imageName);
            if (yt != null) {
                // The square side is the shorter dimension: 4000×3000 gives s=3000, x offset
                // (4000-3000)/2=500 and y offset 0.
                int s = Math.min(yt.getWidth(), yt.getHeight());
                Bitmap zp = Bitmap.createBitmap(yt, (yt.getWidth() - s) / 2, (yt.getHeight() - s) / 2, s, s);
                Fragment_sbkzzsl_zpxx.fragment.set_bmp_yt(yt);
                Fragment_sbkzzsl_zpxx.fragment.set_bmp(Bitmap.createScaledBitmap(zp, 480, 480, true));
            }
        }
        // Runs whether or not a photo was taken, so cancelling the camera closes this screen too.
        finish();
    }
}
