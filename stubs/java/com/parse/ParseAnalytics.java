// Stand-in for Parse's analytics (its server can't be had): the app's opening is only logged.
package com.parse;

import android.content.Intent;
import android.util.Log;

public class ParseAnalytics {
    public static void trackAppOpened(Intent intent) {
        Log.d("ParseAnalytics", "trackAppOpened " + intent);
    }
}
