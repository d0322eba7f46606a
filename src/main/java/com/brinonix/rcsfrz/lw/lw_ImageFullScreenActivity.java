/*
 * Shows one stored image full screen in a plain ImageView and closes when it is tapped.
 */
package com.brinonix.rcsfrz.lw;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 全屏查看图片, 点击关闭
 */
public class lw_ImageFullScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // Takes the bytes at lw_ApplicationImageActivity.holderposition from
        // lw_ApplicationImageActivity.images; both static fields must already be set when this
        // activity starts.
        byte[] image = lw_ApplicationImageActivity.images.get(lw_ApplicationImageActivity.holderposition);
        // decodeByteArray returns null for bytes it cannot decode, so the screen then shows
        // nothing and can still be closed by a tap.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
