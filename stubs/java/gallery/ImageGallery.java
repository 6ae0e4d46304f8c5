/*
 * The builder collects the images, loader, overlay, start page and listener, and its show builds
 * the dialog at once and displays it. Values set on the builder after show never reach that
 * gallery.
 */
package gallery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;
import listeners.OnImageChangeListener;
import loaders.GalleryImageLoader;

/**
 * Stand-in for the full-screen image-gallery viewer library that the item screens use (not served
 * on Maven Central): a plain full-screen dialog that pages through the given images one at a time
 * (each loaded by the caller's loader), shows the caller's overlay view on top, and reports each
 * page change to the listener.
 */
public final class ImageGallery<T> {
    private final Dialog dialog;

    private ImageGallery(Builder<T> builder) {
        Context context = builder.context;
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return builder.images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                builder.loader.loadImage(view, builder.images.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(builder.startPosition, false);
        // The listener is added only after the start page is set, so that first setCurrentItem
        // call is not reported; later page changes are.
        if (builder.listener != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    builder.listener.onImageChange(position);
                }
            });
        }
        FrameLayout root = new FrameLayout(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.overlay != null) {
            root.addView(builder.overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }

    public static final class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final GalleryImageLoader<T> loader;
        private View overlay;
        private int startPosition;
        private OnImageChangeListener listener;

        public Builder(Context context, List<T> images, GalleryImageLoader<T> loader) {
            this.context = context;
            // Copied, so changing the caller's list after this call does not change the gallery's
            // pages.
            this.images = new ArrayList<>(images);
            this.loader = loader;
        }

        public Builder<T> withOverlayView(View view) {
            overlay = view;
            return this;
        }

        public Builder<T> withStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> withImageChangeListener(OnImageChangeListener value) {
            listener = value;
            return this;
        }

        public ImageGallery<T> show() {
            ImageGallery<T> gallery = new ImageGallery<>(this);
            gallery.show();
            return gallery;
        }
    }
}
