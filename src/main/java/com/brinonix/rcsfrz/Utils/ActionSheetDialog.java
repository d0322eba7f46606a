/*
 * Builds a full-width dialog anchored at the bottom, in code: a hidden title, a list of options
 * and a cancel row. builder() must be called first, because setTitle, setCancelable, addSheetItem
 * and show all use what it creates. Each option closes the dialog and then calls its listener with
 * its position.
 */
package com.brinonix.rcsfrz.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项列表: 标题、选项(which 从1起)和"取消"
 */
public class ActionSheetDialog {

    public enum SheetItemColor { Blue, Red }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView title;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The title stays hidden until setTitle makes it visible.
        title = item("", Color.GRAY);
        title.setVisibility(View.GONE);
        layout.addView(title);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        layout.addView(items);
        TextView cancel = item("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down in builder, before any click can happen.
                dialog.dismiss();
            }
        });
        layout.addView(cancel);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // which is the order of addition counted from 1: the first item gets 1 and the third gets
        // 3. The cancel row is outside items and takes no number.
        final int which = items.getChildCount() + 1;
        // Red gives the red colour; any other value, including null, gives blue.
        TextView item = item(text, color == SheetItemColor.Red ? 0xFFFD4A2E : 0xFF037BFF);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the listener runs, so it closes even if the listener
                // throws.
                dialog.dismiss();
                if (listener != null) listener.onClick(which);
            }
        });
        items.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView item(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp.
        tv.setPadding(0, 30, 0, 30);
        return tv;
    }
}
