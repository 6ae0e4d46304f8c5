package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Part of the VK SDK stand-in (the SDK is not served on Maven Central; see com.vk.api.sdk.VK): the sign-in screen that VK.login opens: it signs in the device's account at once and
 * answers the caller with that account's id and token.
 */
public class VKAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, VK.deviceAccountResult(this));
        finish();
    }
}
