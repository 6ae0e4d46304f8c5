package app.auth;

import android.content.Intent;

/**
 * Receives the activity results that the host screen hands on (AuthProvider, ActivityResultForwarder).
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
