/*
 * Draws a row of page circles for a ViewPager that it listens to. setViewPager registers this view
 * as the pager's page-change listener, and each onPageSelected moves the filled circle, while all
 * three callbacks are forwarded to one optional outside listener. The adapter's page count sets
 * both the measured width and the number of circles drawn. setCurrentItem throws until a pager is
 * bound.
 */
package com.xl.baselib.widget.sui_vpindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound ViewPager, centred in the view: the current page's circle is
 * filled, the others are outlined. Radius and colour are fixed (3dp, grey).
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private static final int COLOR = 0xFF999999;
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 3 this is 9px.
        mRadius = 3 * density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(COLOR);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(COLOR);
    }

    private int getCount() {
        // With no pager there are no circles; setViewPager refuses a pager that has no adapter.
        return mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Circles are 2 radii wide with 1 radius between them, plus room for the outline.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, getCount() * 3 - 1) * mRadius + mRadius);
        // Two radii for the circle and one spare radius.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 3 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float step = 3 * mRadius;
        // Centres the row in the full width: a width of 108, 4 pages and a step of 27 put the
        // centres at 13.5, 40.5, 67.5 and 94.5.
        float x = (getWidth() - (count - 1) * step) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += step) {
            // A page index outside 0 to count - 1 leaves every circle outlined.
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // This check runs before the old pager is released, so a failed call leaves the binding as
        // it was.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have an adapter");
        }
        if (mViewPager != null) {
            // Stops the old pager from moving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Picks up the new pager's current page and page count.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Binding comes first, because setCurrentItem throws without a pager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound");
        }
        mViewPager.setCurrentItem(item);
        // Set here as well, so the circle follows the request without waiting for onPageSelected.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept; a new call replaces it, and null stops the forwarding.
        mListener = listener;
    }

    // The page count may have changed, so the width is measured again.
    @Override
    public void notifyDataSetChanged() {
        mCurrentPage = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets are only forwarded; the filled circle moves on selection alone.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
