package com.zalridor.androidapp.view.custom.textView;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

import androidx.annotation.ColorInt;

/**
 * Tints an EditText's text cursor and selection handle with one colour (API 29 and later; older
 * systems keep the default tint and get EditTextTintError).
 */
public final class EditTextTint {

    /** Thrown when the cursor could not be tinted. */
    public static class EditTextTintError extends Exception {
        public EditTextTintError(String message) {
            super(message);
        }
    }

    private EditTextTint() {
    }

    public static void setTint(EditText editText, @ColorInt int color) throws EditTextTintError {
        if (Build.VERSION.SDK_INT < 29) {
            throw new EditTextTintError("Cursor tint needs API 29, this is " + Build.VERSION.SDK_INT);
        }
        Drawable cursor = editText.getTextCursorDrawable();
        if (cursor != null) {
            cursor.mutate().setTint(color);
            editText.setTextCursorDrawable(cursor);
        }
        Drawable handle = editText.getTextSelectHandle();
        if (handle != null) {
            handle.mutate().setTint(color);
            editText.setTextSelectHandle(handle);
        }
    }
}
