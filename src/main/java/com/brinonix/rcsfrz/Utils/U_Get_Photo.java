/*
 * Asks the user to take a photo or pick one from the album through a two-item ActionSheetDialog
 * and hands the choice to PhotoUtil. Matching overloads exist for an Activity and a support
 * Fragment. It also supplies a fixed photo directory and compresses bitmaps to JPEG bytes.
 */
package com.brinonix.rcsfrz.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.brinonix.Activity.sbkzzsl.Activity_sbkzzsl;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 开启摄像头和图库
 */

public class U_Get_Photo {

    // 使用照相机拍照获取图片
    public static final int PHOTOGRAPH = 1;
    // 使用相册中的图片
    public static final int PHOTOZOOM = 2;
    // 图片的MIME类型
    public static final String IMAGE_UNSPECIFIED = "image/*";
    // 用来标识请求裁剪图片后的activity
    public static final int PHOTORESULT = 3;

    public static String imageName;

    public static void Mode_Choice(final Activity activity) {
        ActionSheetDialog mDialog = new ActionSheetDialog(activity).builder();
        mDialog.setTitle("选择");
        mDialog.setCancelable(false);
        mDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Each item calls straight through to PhotoUtil with the same activity.
                Mode_PhotoGraph(activity);
            }
        }).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        Mode_SelectPictureFromAlbum(activity);
                    }
                }).show();
    }

    public static void Mode_PhotoGraph(final Activity activity) {
        PhotoUtil.photograph(activity);
    }

    public static void Mode_SelectPictureFromAlbum(final Activity activity) {
        PhotoUtil.selectPictureFromAlbum(activity);
    }

    public static void Mode_Choice(final Fragment fragment) {
        // The dialog is built on the static Activity_sbkzzsl.activity, not on the fragment's host,
        // so that field must be set; only the photo actions go through the fragment.
        ActionSheetDialog mDialog = new ActionSheetDialog(Activity_sbkzzsl.activity).builder();
        mDialog.setTitle("选择");
        mDialog.setCancelable(false);
        mDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Mode_PhotoGraph(fragment);
            }
        }).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        Mode_SelectPictureFromAlbum(fragment);
                    }
                }).show();
    }

    public static void Mode_PhotoGraph(final Fragment fragment) {
        PhotoUtil.photograph(fragment);
    }

    public static void Mode_SelectPictureFromAlbum(final Fragment fragment) {
        PhotoUtil.selectPictureFromAlbum(fragment);
    }

    public static String Get_path() {
        // Fixed absolute path; mkdirs also creates missing parents, and its result is not checked,
        // so the path is returned even if creation failed.
        File path = new File("/sdcard/andian/Photo");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getPath();
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 70 on the 0-100 JPEG scale; the whole image is held in memory as the returned
        // array.
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return baos.toByteArray();
    }

}
