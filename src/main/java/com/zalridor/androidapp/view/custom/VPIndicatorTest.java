/*
 * Draws a centered row of dot bitmaps for a ViewPager, one dot per page. A filled dot slides along
 * the row as pages scroll, and in touch mode a tap on a dot jumps to that page. setParams must be
 * called first, once the pager has its adapter. Layout then scales the bitmaps and computes the
 * row's start, which drawing, scrolling and touch handling all share.
 */
package com.zalridor.androidapp.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalridor.androidapp.R;

public class VPIndicatorTest extends View implements ViewPager.OnPageChangeListener{

    private Bitmap emptyIndicator;
    private Bitmap filledIndicator;
    private int startX;
    private int rowWidth;
    private int indicatorHeight;
    private int pageCount;
    private int selectedX;
    private boolean touchStarted;
    private boolean enabled = true;
    private boolean listenerRegistered;
    private ViewPager viewPager;
    private Context context;

    public VPIndicatorTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Scales in proportion to the target height. For example, a bitmap 30 wide and 40 high with
     * newHeight 20 gives coef 0.5 and a 15 by 20 result. A null input returns null.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int newHeight) {
        Bitmap result = null;

        if (bitmap != null) {
            float coef = ((float) newHeight) / ((float) bitmap.getHeight());
            result = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * coef),
                    (int) (bitmap.getHeight() * coef), false);
        }

        return result;
    }

    private void registerListener() {
        // The flag stops the view from being added twice when setParams and a visibility change
        // both call this.
        if (viewPager != null && !listenerRegistered) {
            listenerRegistered = true;
            viewPager.addOnPageChangeListener(this);
        }
    }

    private void setImagesCoordinate(int width) {
        // emptyIndicator is set only in setParams, which also sets viewPager, so past this check
        // the pager is known.
        if (emptyIndicator == null) {
            return;
        }

        this.rowWidth = (pageCount * emptyIndicator.getWidth());
        indicatorHeight = emptyIndicator.getHeight();

        // the row of indicators is centered horizontally
        this.startX = (width / 2) - (rowWidth / 2);
        // With width 300 and three dots 20 pixels wide, rowWidth is 60 and startX is 120, so on
        // page 1 selectedX is 140.
        this.selectedX = startX + (viewPager.getCurrentItem() * filledIndicator.getWidth());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int filledWidth = filledIndicator.getWidth();
        // The filled dot moves in step with the scroll: position 1, offset 0.5 and 20-pixel dots
        // put it 30 pixels past startX.
        selectedX = startX + (position * filledWidth) + ((int) (positionOffset * filledWidth));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filledIndicator == null) {
            return;
        }
        // A local copy is advanced so the shared startX field stays at the row's left edge.
        int startX = this.startX;
        int iWidth = emptyIndicator.getWidth();
        for (int i = 0; i < pageCount; i++) {
            canvas.drawBitmap(emptyIndicator, startX, 0, null);
            startX += iWidth;
        }

        // Drawn last so it covers the empty dot beneath it.
        canvas.drawBitmap(filledIndicator, selectedX, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (emptyIndicator == null) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The desired size is the whole row of dots at their current height. EXACTLY takes the
        // parent's size, AT_MOST caps the desired size, and any other mode keeps the desired size.
        int widthNeeded = pageCount * emptyIndicator.getWidth();
        int heightNeeded = emptyIndicator.getHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthNeeded;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = heightNeeded;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthNeeded, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightNeeded, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both bitmaps are rescaled to the new height first, because the row width depends on the
        // scaled dot width.
        emptyIndicator = scaleBitmap(emptyIndicator, h);
        filledIndicator = scaleBitmap(filledIndicator, h);
        setImagesCoordinate(w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        // Consuming the down makes the matching up arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStarted = true;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && touchStarted) {
            // Only a lift strictly inside the row horizontally and within the dot height selects a
            // page.
            if ((eventX > startX && eventX < startX + rowWidth) && (eventY >= 0 && eventY < indicatorHeight)) {
                touchStarted = false;
                int emptyIndicatorWidth = emptyIndicator.getWidth();

                // Integer division picks the dot under the finger: with startX 120 and 20-pixel
                // dots, x 145 gives (145 - 120) / 20 = 1.
                int selectedItem = (eventX - startX) / emptyIndicatorWidth;

                viewPager.setCurrentItem(selectedItem);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int positionOffset) {

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The listener is removed while the window is hidden. Clearing the flag lets
        // registerListener add it again when the window shows.
        if (visibility != View.VISIBLE) {
            listenerRegistered = false;
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
        } else {
            registerListener();
        }
    }

    /** Initialization method
     * @param viewPager       viewpager to observe
     * */
    public void setParams(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The adapter must already be set. pageCount is read only here.
        pageCount = viewPager.getAdapter().getCount();
        // Decoded at resource size; onSizeChanged scales both bitmaps to the view height.
        emptyIndicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.instr_tab_circle_empty);
        filledIndicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.instr_tab_circle_filled);

        registerListener();
    }

    /**
     * When false, onTouchEvent returns false at once, so no tap selects a page.
     */
    public void setTouchMode(boolean enabled) {
        this.enabled = enabled;
    }
}
