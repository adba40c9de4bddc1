// Stand-in for AndroidX SwipeRefreshLayout: a FrameLayout around the content; a touch drag downwards
// that starts while the content under the finger cannot scroll up, pulled far enough (64dp after
// halving the finger travel, as the real widget), calls OnRefreshListener.onRefresh and shows a
// spinner circle at the top until setRefreshing(false).
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Touch handling keeps the real widget's half-rate drag, slop offset and 64dp trigger. Whether the
 * content can scroll up is decided by hit-testing every visible view under the finger,
 * recursively, rather than by asking one target child, and no nested scrolling is taken. The
 * spinner is a circle and arc painted in dispatchDraw, not a child progress view.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int ARC_COLOR = 0xFF2196F3;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mChildScrollsUp;
    private float mInitialDownY;
    private float mInitialMotionY;
    private float mOverscroll;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Shows or hides the spinner; does not call the listener (as the real widget). */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (!refreshing) {
            mOverscroll = 0;
        }
        invalidate();
    }

    /** Whether some view under (x, y) inside this layout can still scroll its content up. */
    private boolean canChildScrollUp(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && canScrollUpAt(child, x - child.getLeft() + getScrollX(),
                    y - child.getTop() + getScrollY())) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScrollUpAt(View view, float x, float y) {
        if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUpAt(child,
                        x + view.getScrollX() - child.getLeft(), y + view.getScrollY() - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                mChildScrollsUp = canChildScrollUp(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    private void startDragIfPulled(MotionEvent ev) {
        if (!mBeingDragged && !mChildScrollsUp && ev.getY() - mInitialDownY > mTouchSlop
                && !canChildScrollUp(ev.getX(), ev.getY())) {
            mBeingDragged = true;
            mInitialMotionY = mInitialDownY + mTouchSlop;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                mChildScrollsUp = canChildScrollUp(ev.getX(), ev.getY());
                return !mChildScrollsUp;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (mBeingDragged) {
                    mOverscroll = Math.max(0, (ev.getY() - mInitialMotionY) * DRAG_RATE);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mOverscroll = Math.max(0, (ev.getY() - mInitialMotionY) * DRAG_RATE);
                    mBeingDragged = false;
                    if (mOverscroll > mTriggerDistance) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        mOverscroll = 0;
                        invalidate();
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                mOverscroll = 0;
                invalidate();
                return false;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mRefreshing && mOverscroll <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 20 * density;
        float cy = mRefreshing ? mTriggerDistance * 0.6f : Math.min(mOverscroll, mTriggerDistance) * 0.6f;
        float cx = getWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1 * density);
        mPaint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setColor(ARC_COLOR);
        float r = radius * 0.55f;
        // The arc grows with the pull and then stays a fixed 270 degrees while refreshing, whereas
        // the real widget's spinner animates.
        float sweep = mRefreshing ? 270f : 270f * Math.min(1f, mOverscroll / mTriggerDistance);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90f, sweep, false, mPaint);
    }
}
