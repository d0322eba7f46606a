/*
 * Loads and saves app settings in the private "shezhi" SharedPreferences file. duqu_shezhi copies
 * the stored log-in, city and selection values into Activity_Main.MG and the guide screen's static
 * fields. xieru_shezhi writes the MG values back, and xieru_guide stores the guide data, including
 * its bitmap as a Base64 PNG. Every method reaches the preferences through
 * Activity_Main.main_Activity, so that field must be set before any of them is called.
 */
package com.brinonix.rcsfrz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import com.brinonix.Activity.Guide_Activity;

import java.io.ByteArrayOutputStream;

/**
 * 设置读写 (SharedPreferences)
 */
public class YY_duxie {

    /**
     * Looks the preferences up again on every call instead of caching them.
     */
    private SharedPreferences sp() {
        return Activity_Main.main_Activity.getSharedPreferences("shezhi", Context.MODE_PRIVATE);
    }

    /** 读取设置 */
    public void duqu_shezhi() {
        SharedPreferences sp = sp();
        Method_General MG = Activity_Main.MG;
        // Absent keys fall back to empty strings, false or 0, so a first run leaves MG with an
        // empty log-in.
        MG.set_Login_name(sp.getString("Login_name", ""));
        MG.set_Login_Password(sp.getString("Login_Password", ""));
        MG.CSI_Personnel = sp.getBoolean("CSI_Personnel", false);
        MG.Select_city = sp.getString("Select_city", "");
        MG.Select_city_id = sp.getString("Select_city_id", "");
        MG.Select_n = sp.getInt("Select_n", 0);
        Guide_Activity.Boot_page_city_id = sp.getString("Boot_page_city_id", "");
        // Boot_page_id defaults to "-1", not "", when nothing has been stored.
        Guide_Activity.Boot_page_id = sp.getString("Boot_page_id", "-1");
        String img = sp.getString("Boot_page_img", "");
        // An empty stored image leaves Boot_page_img_bt as it was; otherwise the string written by
        // xieru_guide is turned back into a bitmap by Base64Object.base64ToBitmap.
        if (img.length() > 0) Guide_Activity.Boot_page_img_bt = Base64Object.base64ToBitmap(img);
    }

    /** 保存设置 */
    public void xieru_shezhi() {
        Method_General MG = Activity_Main.MG;
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sp().edit()
                .putString("Login_name", MG.get_Login_name())
                .putString("Login_Password", MG.get_Login_Password())
                .putBoolean("CSI_Personnel", MG.CSI_Personnel)
                .putString("Select_city", MG.Select_city)
                .putString("Select_city_id", MG.Select_city_id)
                .putInt("Select_n", MG.Select_n)
                .apply();
    }

    /** 保存广告界面 */
    public void xieru_guide() {
        String img = "";
        if (Guide_Activity.Boot_page_img_bt != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output; NO_WRAP
            // keeps the Base64 text on a single line.
            Guide_Activity.Boot_page_img_bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
            img = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }
        // With no bitmap, an empty string is stored, which duqu_shezhi treats as no image.
        sp().edit()
                .putString("Boot_page_city_id", Guide_Activity.Boot_page_city_id)
                .putString("Boot_page_id", Guide_Activity.Boot_page_id)
                .putString("Boot_page_img", img)
                .apply();
    }
}
