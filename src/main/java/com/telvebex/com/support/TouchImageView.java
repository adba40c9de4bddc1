package com.telvebex.com.support;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitted to its size that zooms with a pinch (1 to 4 times) and pans with a drag while
 * zoomed. The image never leaves a gap at an edge it could fill.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private float mZoom = 1f;
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the last event, so the ratio of the clamped
                // zoom to the old zoom is applied. This keeps the matrix within 1 to 4; e.g. at
                // 3.5, a factor of 1.5 clamps to 4 and the matrix is scaled by 4/3.5.
                float zoom = clamp(mZoom * detector.getScaleFactor());
                float factor = zoom / mZoom;
                mZoom = zoom;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Zooms about the centre from the fitted image; the value is kept within 1 to 4.
     */
    public void setZoom(float zoom) {
        mZoom = clamp(zoom);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the ImageView constructor too, before this class's fields exist.
        if (mScaleDetector != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed here first so that isInProgress is current for the pan check below.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed and not pinching; at zoom 1, applyMatrix would centre the
                // image again anyway.
                if (!mScaleDetector.isInProgress() && mZoom > MIN_ZOOM) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                }
                // Updated even when not panning, so the first drag after a pinch does not jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
        }
        // While zoomed the drag pans the image instead of turning the pager's page.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mZoom > MIN_ZOOM || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * Centres the image scaled to fit the view, then applies the current zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Nothing is fitted before layout, or for a drawable without an intrinsic size, where the
        // division below would be meaningless.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // E.g. an 800x400 image in a 400x600 view gives min(0.5, 1.5) = 0.5. The image is then 200
        // high and is moved down by (600 - 200) / 2 = 100.
        float fit = Math.min(viewWidth / width, viewHeight / height);
        mMatrix.setScale(fit, fit);
        mMatrix.postTranslate((viewWidth - width * fit) / 2f, (viewHeight - height * fit) / 2f);
        mMatrix.postScale(mZoom, mZoom, viewWidth / 2f, viewHeight / 2f);
        applyMatrix();
    }

    /**
     * Keeps the image centred along a side smaller than the view, and its edges at the view's
     * edges along a larger side, then shows the matrix.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
        invalidate();
    }

    private static float offset(float start, float end, int viewSize) {
        // If the image fits along this side, it is centred. Otherwise a gap at the start is closed
        // first, then one at the end. E.g. a view of 400 and an image at 0..300 gives 50; an image
        // at 20..1020 gives -20.
        if (end - start <= viewSize) return (viewSize - (end - start)) / 2f - start;
        if (start > 0) return -start;
        if (end < viewSize) return viewSize - end;
        return 0;
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
