/*
 * Starts camera, gallery and crop intents for an Activity or a support Fragment, using request
 * codes from U_Get_Photo so that onActivityResult can tell the results apart. camera() stores the
 * new file name in the static imageName, which the result handler needs to find the photo.
 * convertToBitmap then decodes a file path.
 */
package com.brinonix.rcsfrz.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 拍照(请求1)、相册选图(请求2)、裁剪(请求3)
 */
public class PhotoUtil {

    /** 拍照文件名("/xxx.jpg"), 位于外部存储根目录 */
    public static String imageName;

    public static void photograph(Activity activity) {
        activity.startActivityForResult(camera(), U_Get_Photo.PHOTOGRAPH);
    }

    public static void photograph(Fragment fragment) {
        fragment.startActivityForResult(camera(), U_Get_Photo.PHOTOGRAPH);
    }

    private static Intent camera() {
        // The current time in milliseconds names each capture. Every call replaces imageName, so
        // only the latest capture's name is kept.
        imageName = "/" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file, so the result handler
        // reads the file rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + imageName)));
        return intent;
    }

    public static void selectPictureFromAlbum(Activity activity) {
        activity.startActivityForResult(album(), U_Get_Photo.PHOTOZOOM);
    }

    public static void selectPictureFromAlbum(Fragment fragment) {
        fragment.startActivityForResult(album(), U_Get_Photo.PHOTOZOOM);
    }

    private static Intent album() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to the image type from U_Get_Photo.
        intent.setType(U_Get_Photo.IMAGE_UNSPECIFIED);
        return intent;
    }

    /** 裁剪结果的保存路径 */
    public static String getPath(Activity activity) {
        File dir = activity.getExternalFilesDir(null);
        // Falls back to the internal files directory when getExternalFilesDir returns null, for
        // example when external storage is unavailable.
        return new File(dir != null ? dir : activity.getFilesDir(), "crop.jpg").getPath();
    }

    public static void startPhotoZoom(Activity activity, Uri in, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, U_Get_Photo.IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false the crop result goes to the out URI instead of coming back inside
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, U_Get_Photo.PHOTORESULT);
    }

    public static Bitmap convertToBitmap(String path) {
        // A null path gives null; decodeFile also returns null for a missing or undecodable file.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
