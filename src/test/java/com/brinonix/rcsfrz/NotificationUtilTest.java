/*
 * Checks that NotificationUtil posts two different notifications, under ids 1000 and 1002, and
 * inspects them through Robolectric's notification-manager shadow. The main activity is built
 * first and taken as the context for reading the manager.
 */
package com.brinonix.rcsfrz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brinonix.rcsfrz.Utils.NotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The plain and the full-screen notification, once the app is up. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    @Test
    public void bothNotificationsArePostedUnderTheirIds() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        NotificationUtil.Notification_show("新消息", "认证提醒", "请按时完成认证");
        NotificationUtil.Notification_FullScreen("新消息", "缴费提醒", "请按时缴费");

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        // Exactly two are posted, so neither call replaced the other or added an extra one.
        assertEquals(2, nm.size());
        Notification plain = nm.getNotification(1000), full = nm.getNotification(1002);
        assertEquals("认证提醒", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请按时缴费", full.extras.getString(Notification.EXTRA_TEXT));
        // The full-screen one uses YOUR_CHANNEL_ID, and the next line checks that this channel was
        // actually registered with the manager.
        assertEquals(NotificationUtil.YOUR_CHANNEL_ID, full.getChannelId());
        assertNotNull(manager.getNotificationChannel(NotificationUtil.YOUR_CHANNEL_ID));
        assertEquals(R.mipmap.icon, plain.getSmallIcon().getResId());
        // Only the full-screen notification carries a fullScreenIntent; both open Activity_Main
        // through their pending intents, read back with getSavedIntent.
        assertNull(plain.fullScreenIntent);
        assertEquals(Activity_Main.class.getName(),
                shadowOf(full.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(Activity_Main.class.getName(),
                shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
