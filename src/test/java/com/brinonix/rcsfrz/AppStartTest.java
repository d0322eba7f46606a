/*
 * Robolectric tests of how the main screen starts up. Before launch, a city id is saved in the
 * "shezhi" preferences, and the test expects that id to be read back through Activity_Main.MG,
 * along with a fixed server address and three flags. With no saved login, the log-in screen is
 * started next. A user record is then added by hand so the home header can be rebuilt from it. A
 * second test pins down how GetCityName turns six-digit codes into place names.
 */
package com.brinonix.rcsfrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brinonix.Activity.Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReadsSettingsAndShowsTheUserHead() {
        // commit() writes synchronously, so the value is already stored when the activity reads
        // the preferences during setup; apply() could leave the read racing the write.
        RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE).edit()
                .putString("Select_city_id", "140802").commit();
        // setup() runs create, start and resume, so everything the activity does at start has
        // already happened when the assertions run.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();

        // The activity publishes itself through the static main_Activity field while it starts,
        // which lets other code reach it without a reference.
        assertEquals(main, Activity_Main.main_Activity);
        assertEquals("140802", Activity_Main.MG.Select_city_id);
        assertEquals("http://127.0.0.1:9090/", Activity_Main.MG.IP_first_cloud);
        assertTrue(Activity_Main.MG.web_api_k && Activity_Main.MG.yzm_state && !Activity_Main.MG.get_cs());
        // no saved login: the log-in screen opens
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());

        // With no user loaded yet, the header holds the not-logged-in text.
        TextView head = main.f_home.textView_head;
        assertEquals("未登录", head.getText().toString());
        CSI_data user = new CSI_data();
        user.user_name = "张三";
        user.ACCOUNT_name = "140802000001";
        user.set_city("140802");
        // The header does not refresh on its own when a user is added; update_UI_text_home_head
        // must be called to rebuild it from the user's name, account and the place name of the
        // city set on the record.
        Activity_Main.MG.csi_data.add(user);
        Activity_Main.MG.set_Login_name("140802199001011237");
        main.f_home.update_UI_text_home_head();
        assertTrue(head.getText().toString().contains("张三"));
        assertTrue(head.getText().toString().contains("140802000001"));
        assertTrue(head.getText().toString().contains("运城市盐湖区"));
    }

    @Test
    public void cityNames() {
        Robolectric.buildActivity(Activity_Main.class).setup();
        assertEquals("运城市盐湖区", Activity_Main.MG.City_Code.GetCityName("140802"));
        assertEquals("临汾市隰县", Activity_Main.MG.City_Code.GetCityName("141031"));
        // a county that the list does not hold gives the city alone
        assertEquals("运城市", Activity_Main.MG.City_Code.GetCityName("140899"));
        // A five-character code is not a valid key, and the lookup gives null rather than a
        // partial match.
        assertNull(Activity_Main.MG.City_Code.GetCityName("14080"));
    }
}
