/*
 * Stand-in for the certificate-transparency library's AndroidDiskCache (the library is not
 * served). The pass-through CT stand-in keeps no log list, so nothing is cached.
 */
package com.babylon.certificatetransparency.cache;

import android.content.Context;

public class AndroidDiskCache {

    public AndroidDiskCache(Context context) {
    }
}
