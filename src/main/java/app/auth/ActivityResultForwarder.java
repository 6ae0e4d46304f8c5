/*
 * Closes the wrapped activity, handing a successful result for request code 2 back to whoever
 * started it.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultForwarder implements ActivityResultListener {

    private Activity activity;

    public ActivityResultForwarder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a non-OK result, is ignored and the activity stays open.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
