package com.tencent.bugly;

// Plain stand-in for the Bugly crash reporter: the real one sends reports to outside servers, so
// init here does nothing.

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
