/*
 * Loads a drawable resource by trying AppCompat's loader first and falling back to ResourcesCompat
 * with a theme. Both public methods go through loadDrawableSafely: loadDrawable passes the same
 * context as base and a caller theme, and loadDrawableWithBase passes a separate base context and
 * no theme. A NoClassDefFoundError from the AppCompat path turns that path off for every later
 * call through a shared flag.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableResources {
    /**
     * Cleared once AppCompat classes turn out to be missing and never set back to true; volatile,
     * so the change is seen by every thread.
     */
    private static volatile boolean vectorDrawablesEnabled = true;

    public static Drawable loadDrawable(Context context, int drawableResId, Resources.Theme theme) {
        return loadDrawableSafely(context, context, drawableResId, theme);
    }

    public static Drawable loadDrawableWithBase(Context base, Context context, int drawableResId) {
        return loadDrawableSafely(base, context, drawableResId, null);
    }

    private static Drawable loadDrawableSafely(Context base,
                                               Context context,
                                               int drawableResId,
                                               Resources.Theme theme) {
        try {
            if (vectorDrawablesEnabled) {
                return loadFromVectorCompat(context, drawableResId, theme);
            }
        } catch (NoClassDefFoundError expected) {
            vectorDrawablesEnabled = false;
        } catch (IllegalStateException e) {
            // When both contexts share a package, the error is rethrown. Otherwise the drawable is
            // loaded through ContextCompat without a theme.
            if (base.getPackageName().equals(context.getPackageName())) {
                throw e;
            }

            return ContextCompat.getDrawable(context, drawableResId);
        } catch (Resources.NotFoundException expected) {
        }

        // Reached after a NoClassDefFoundError or a NotFoundException, or when the flag is already
        // off; a missing theme is replaced by the context's own theme.
        if (theme == null) {
            theme = context.getTheme();
        }

        return loadFromResources(context, drawableResId, theme);
    }

    private static Drawable loadFromResources(Context context, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    private static Drawable loadFromVectorCompat(Context context, int resId, Resources.Theme theme) {
        // Wrapping makes AppCompat resolve theme attributes against the given theme; with no
        // theme, the context's own theme applies.
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }

        return AppCompatResources.getDrawable(context, resId);
    }
}
