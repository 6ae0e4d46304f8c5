package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import k6.j_2;

public abstract class DrawableResource<T extends Drawable> implements r5.c_2<T>, r5.b_2 {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = j_2.d(drawable);
    }

    @Override
    public final T get() {
        // Without constant state, every caller gets the same instance. Otherwise each get()
        // returns a new drawable that shares that state.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        }
        else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void a() {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        }
        else if (drawable instanceof b6.c_2) {
            ((b6.c_2) drawable).e().prepareToDraw();
        }
    }
}
