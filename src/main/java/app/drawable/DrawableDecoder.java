package app.drawable;

import android.graphics.drawable.Drawable;

import p5.e_2;
import p5.f_2;

import r5.c_2;

public class DrawableDecoder implements f_2<Drawable, Drawable> {
    @Override
    public boolean b(Drawable source, e_2 decodeOptions) {
        return true;
    }

    @Override
    public c_2<Drawable> a(Drawable source, int width, int height, e_2 decodeOptions) {
        return SimpleDrawableResource.wrap(source);
    }
}
