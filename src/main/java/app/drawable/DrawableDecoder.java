/*
 * Glide decoder that accepts every Drawable source and wraps it as it is, ignoring the requested
 * width, height and options, in a SimpleDrawableResource, which gives null for a null source.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    public boolean handles(Drawable source, Options decodeOptions) {
        return true;
    }

    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height, Options decodeOptions) {
        return SimpleDrawableResource.wrap(source);
    }
}
