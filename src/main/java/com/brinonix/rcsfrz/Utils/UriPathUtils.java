/*
 * Wraps a filesystem path in a File and returns its file-scheme Uri through Uri.fromFile.
 */
package com.brinonix.rcsfrz.Utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * 文件路径转Uri
 */
public class UriPathUtils {

    public static Uri getUri(Activity activity, String path) {
        return Uri.fromFile(new File(path));
    }
}
