// Stand-in for the EasySideBar city picker's com.esaysidebar.EasySideBarBuilder: starts
// EasySideBarActivity for result (request code 17; the pick comes back as extra "selected").
package com.esaysidebar;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class EasySideBarBuilder {
    public static final int REQUEST_CODE = 17;
    private final Activity activity;
    private final Intent intent;

    public EasySideBarBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, EasySideBarActivity.class);
    }

    public EasySideBarBuilder setTitle(String title) {
        intent.putExtra(EasySideBarActivity.TITLE, title);
        return this;
    }

    public EasySideBarBuilder setIndexColor(int color) {
        intent.putExtra(EasySideBarActivity.COLOR, color);
        return this;
    }

    public EasySideBarBuilder setHotCityList(ArrayList<String> hotCities) {
        intent.putStringArrayListExtra(EasySideBarActivity.HOT, hotCities);
        return this;
    }

    /** Right-hand index labels; the plain list here does not show them. */
    public EasySideBarBuilder setIndexItems(String[] items) {
        return this;
    }

    public EasySideBarBuilder setLocationCity(String city) {
        intent.putExtra(EasySideBarActivity.LOCATION, city);
        return this;
    }

    /** Index layout tuning; not used by the plain list. */
    public EasySideBarBuilder setMaxOffset(int offset) {
        return this;
    }

    public EasySideBarBuilder setCityList(String[] cities) {
        intent.putStringArrayListExtra(EasySideBarActivity.CITIES,
                new ArrayList<>(Arrays.asList(cities != null ? cities : new String[0])));
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
