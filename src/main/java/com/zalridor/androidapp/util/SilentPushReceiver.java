package com.zalridor.androidapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives silent pushes; the payload is read but not used
 *
 */
public class SilentPushReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // The return value is discarded; a missing extra just gives null.
    intent.getStringExtra(".extra.payload");
  }
}
