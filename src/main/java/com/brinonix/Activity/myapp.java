package com.brinonix.Activity;

import android.app.Application;

/**
 * app对象
 */
public class myapp extends Application {
}
