package loaders;

import android.widget.ImageView;

/**
 * Part of the image-gallery viewer stand-in (gallery.ImageGallery): the caller's loader that puts
 * one image into the gallery's view.
 */
public interface GalleryImageLoader<T> {
    void loadImage(ImageView view, T image);
}
