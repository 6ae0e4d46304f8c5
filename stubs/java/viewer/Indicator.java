package viewer;

/**
 * Part of the image-gallery viewer stand-in (gallery.ImageGallery): the type of a page indicator a
 * gallery setting may name; the stand-in gallery draws none.
 */
public interface Indicator {
}
