/*
 * Injects a SupportSender into a SupportActivity by writing its supportRepository field directly.
 */
package app.support;

import com.zalridor.androidapp.view.support.SupportActivity;

import app.item4.SupportSender;

public final class SupportActivitySetter {

    public static void setSupportConfig(SupportActivity supportActivity, SupportSender report) {
        supportActivity.supportRepository = report;
    }

}
