// Stand-in for Parse's installation (its server can't be had): saving it is only logged.
package com.parse;

import android.util.Log;

public class ParseInstallation {
    private static final ParseInstallation currentInstallation = new ParseInstallation();

    public static ParseInstallation getCurrentInstallation() {
        return currentInstallation;
    }

    public void saveInBackground() {
        Log.d("ParseInstallation", "saveInBackground");
    }
}
