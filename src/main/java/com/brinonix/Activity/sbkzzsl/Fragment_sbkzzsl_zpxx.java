/*
 * Lets the user pick a portrait photo and saves it onto the shared host activity
 * `Activity_sbkzzsl.activity`. The region string `diqu` on that activity decides how a photo is
 * chosen, whether a second image (`bitmap_yt`) is required, and which notice text is shown. On
 * creation the fragment reloads any bitmaps already stored on the activity. The static `fragment`
 * field exposes the latest instance so other code can call `set_bmp` and `set_bmp_yt`. Confirming
 * copies the held images and their byte forms back to the activity, then closes it.
 */
package com.brinonix.Activity.sbkzzsl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.U_Get_Photo;

public class Fragment_sbkzzsl_zpxx extends Fragment {
    View view;
    Button qr;
    /**
     * Set only in `onCreateView`, so it stays null until a view has first been created, and it
     * points at the most recently created instance.
     */
    public static Fragment_sbkzzsl_zpxx fragment;
    /**
     * `bitmap` is the photo shown in `imageView14`; `bitmap_yt` is held without being shown and is
     * only checked in the second region case.
     */
    Bitmap bitmap,bitmap_yt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sbkzzsl_zpxx, container, false);
        // Published before the listeners are wired, so outside code reaching `fragment` always
        // finds `view` already inflated.
        fragment=this;
        // 获取控件
        qr = (Button) view.findViewById(R.id.button_qr);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Java `switch` on a String calls `hashCode` on it, so a null `diqu` throws
                // `NullPointerException` here.
                switch (Activity_sbkzzsl.activity.diqu) {
                    case "运城市盐湖区":
                        if (bitmap == null) {
                            Toast.makeText(Activity_sbkzzsl.activity, "请选择本人照片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both the `Bitmap` and its byte form go onto the activity, so later steps
                        // can use either without converting again.
                        Activity_sbkzzsl.activity.zpxx_bmp = bitmap;
                        Activity_sbkzzsl.activity.zpxx_bmp_bt = U_Get_Photo.Bitmap2Bytes(
                                bitmap);
                        break;
                    case "运城市临猗县":
                        if (bitmap == null) {
                            Toast.makeText(Activity_sbkzzsl.activity, "请选择本人照片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Activity_sbkzzsl.activity.zpxx_bmp = bitmap;
                        Activity_sbkzzsl.activity.zpxx_bmp_bt = U_Get_Photo.Bitmap2Bytes(
                                bitmap);
                        // The main photo has already been written to the activity above, so
                        // returning here leaves it stored, but skips the success toast and the
                        // close.
                        if (bitmap_yt==null){
                            Toast.makeText(Activity_sbkzzsl.activity,"原图丢失,请重新选择",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Activity_sbkzzsl.activity.zpxx_bmp_yt = bitmap_yt;
                        Activity_sbkzzsl.activity.zpxx_bmp_bt_yt = U_Get_Photo.Bitmap2Bytes(
                                bitmap_yt);
                        break;
                    // Any other region does no photo check and goes straight to the success toast
                    // and `a_close`, even with no photo selected.
                    default:

                }
                Toast.makeText(Activity_sbkzzsl.activity, "照片信息保存成功", Toast.LENGTH_SHORT).show();
                Activity_sbkzzsl.activity.a_close();
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView14);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xzzp();
            }
        });
        TextView textView67 =(TextView)view.findViewById(R.id.textView67);
        textView67.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xzzp();
            }
        });
        // Restores a photo saved on an earlier pass; `set_bmp` looks up `imageView14` in `view`,
        // so this must run after inflation.
        if (Activity_sbkzzsl.activity.zpxx_bmp!=null){
            set_bmp(Activity_sbkzzsl.activity.zpxx_bmp);
        }

        if (Activity_sbkzzsl.activity.zpxx_bmp_yt!=null){
            set_bmp_yt(Activity_sbkzzsl.activity.zpxx_bmp_yt);
        }
        switch (Activity_sbkzzsl.activity.diqu) {
            case "运城市盐湖区":

                break;
            case "运城市临猗县":
                textView67.setText("拍照");
                TextView textView56=(TextView)view.findViewById(R.id.textView56);
                textView56.setText("注意\n1、6周岁及以上申领人上传本人1寸白底彩色免冠证件照片一张;\n2、6周岁以下申领人不需要提交照片。");
                break;
            default:

        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs `view` to be inflated first; calling it before `onCreateView` makes
     * `view.findViewById` throw `NullPointerException`.
     */
    public void set_bmp(Bitmap bitmap){
        this.bitmap =bitmap;
        ImageView imageView14 = (ImageView) view.findViewById(R.id.imageView14);
        imageView14.setImageBitmap(bitmap);
    }

    public void set_bmp_yt(Bitmap bitmap){
        this.bitmap_yt=bitmap;
    }


    /**
     * First region opens the `U_Get_Photo` source choice. Second region switches to
     * `Activity_sbkzzsl_zp` through the main activity. Other regions do nothing.
     */
    private void xzzp(){
        switch (Activity_sbkzzsl.activity.diqu) {
            case "运城市盐湖区":
                U_Get_Photo.Mode_Choice(Activity_sbkzzsl.activity);
                break;
            case "运城市临猗县":
                Activity_Main.main_Activity.A_switch(Activity_sbkzzsl_zp.class);
                break;
            default:

        }
    }

}
