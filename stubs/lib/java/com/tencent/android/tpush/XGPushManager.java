/*
 * Stand-in for the push service client com.tencent.android.tpush, which no package registry
 * serves. There is no push service here: the call only logs what it was asked to do.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void deleteTag(Context context, String tag) {
        Log.i("XGPushManager", "deleteTag " + tag);
    }
}
