// Stand-in for Parse's push service (the served Parse SDKs, 1.10.0 on, no longer have setDefaultPushCallback,
// and the push server can't be had): it remembers the activity that a push notification opens.
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {
    static Class<? extends Activity> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }
}
