// Stand-in for the CCB pay SDK's com.ccb.ccbnetpay.util.SyncMessageReminder: hands one message to a listener.
package com.ccb.ccbnetpay.util;

public class SyncMessageReminder implements Runnable {
    public interface OnSyncMessageReceivedListener {
        void receivedMessage(int what, String msg);
    }

    private final int what;
    private final String msg;
    private final OnSyncMessageReceivedListener listener;

    public SyncMessageReminder(int what, String msg, OnSyncMessageReceivedListener listener) {
        this.what = what;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) listener.receivedMessage(what, msg);
    }
}
