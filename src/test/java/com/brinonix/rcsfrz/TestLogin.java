package com.brinonix.rcsfrz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.brinonix.Activity.Login_Activity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Test helper: the app started and the sample user logged in through the log-in screen. */
public final class TestLogin {
    private TestLogin() {}

    /** Starts the app, logs in 140802199001011237 / 123456 and returns the main screen. */
    public static Activity_Main logIn() {
        StubServer.start();
        StubServer.reset();
        Login_Activity.LA = null;
        Login_Activity.Login_mode = 0;
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        Login_Activity la = Robolectric.buildActivity(Login_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) la.findViewById(R.id.editText)).setText("140802199001011237");
        ((EditText) la.findViewById(R.id.editText2)).setText("123456");
        la.findViewById(R.id.button_login).performClick();
        idleUntil(() -> Activity_Main.MG.csi_data.size() > 0);
        return main;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
