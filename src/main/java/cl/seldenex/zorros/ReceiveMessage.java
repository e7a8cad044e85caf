package cl.seldenex.zorros;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

public class ReceiveMessage extends ParsePushBroadcastReceiver {
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        String action = intent.getExtras().getString("com.parse.Data");
        Log.d("", "onPushOpen => " + action);
        super.onPushReceive(context, intent);
    }
}
