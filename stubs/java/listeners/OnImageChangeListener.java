package listeners;

/**
 * Part of the image-gallery viewer stand-in (gallery.ImageGallery): told the 0-based position of
 * the image the gallery turned to.
 */
public interface OnImageChangeListener {
    void onImageChange(int position);
}
