/*
 * Base Glide resource holding one non-null Drawable. get() builds a new instance from the
 * drawable's ConstantState whenever it has one, and initialize() prepares a bitmap or the first
 * GIF frame for drawing before use.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Without a ConstantState no new instance can be built, so the held drawable itself is
        // returned on every call.
        if (constantState == null) {
            return drawable;
        }
        else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Drawables that are neither bitmaps nor GIFs get no preparation.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        }
        else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
