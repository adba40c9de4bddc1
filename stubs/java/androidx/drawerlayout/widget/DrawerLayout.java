// Stand-in for AndroidX DrawerLayout: a FrameLayout whose child with layout_gravity start (or left) is the
// drawer. Closed, the drawer is GONE; open, it is VISIBLE and drawn over the content with a dim scrim,
// and a touch outside it closes it. openDrawer/closeDrawer/isDrawerOpen act at once (no slide animation).
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    private static final int SCRIM_COLOR = 0x99000000;
    private final List<View> mOpen = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int absoluteHorizontal(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawerView(View child) {
        int g = ((LayoutParams) child.getLayoutParams()).gravity;
        if (g == LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int h = absoluteHorizontal(g);
        return h == Gravity.LEFT || h == Gravity.RIGHT;
    }

    /** The drawer child at the given edge (Gravity/GravityCompat START, END, LEFT or RIGHT), or null. */
    private View findDrawer(int gravity) {
        int wanted = absoluteHorizontal(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && absoluteHorizontal(((LayoutParams) child.getLayoutParams()).gravity) == wanted) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child) && !mOpen.contains(child)) {
            child.setVisibility(GONE);
        }
    }

    /**
     * Unlike AndroidX, no DrawerListener is told of the change, since this stub keeps no
     * listeners; a missing drawer throws, as in AndroidX.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        openDrawer(drawer);
    }

    private void openDrawer(View drawer) {
        if (mOpen.contains(drawer)) {
            return;
        }
        mOpen.add(drawer);
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        invalidate();
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        closeDrawer(drawer);
    }

    private void closeDrawer(View drawer) {
        if (!mOpen.remove(drawer)) {
            return;
        }
        drawer.setVisibility(GONE);
        invalidate();
    }

    /**
     * Private here, while AndroidX's closeDrawers is public, so app code cannot call it on this
     * stub; only a touch released outside an open drawer reaches it.
     */
    private void closeDrawers() {
        for (View drawer : new ArrayList<>(mOpen)) {
            closeDrawer(drawer);
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && mOpen.contains(drawer);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!mOpen.isEmpty() && mOpen.contains(child)) {
            canvas.drawColor(SCRIM_COLOR); // dim the content under the open drawer
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mOpen.isEmpty() && ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isOverOpenDrawer(ev)) {
            return true; // a touch on the scrim closes the drawer
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mOpen.isEmpty()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && !isOverOpenDrawer(ev)) {
                closeDrawers();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOverOpenDrawer(MotionEvent ev) {
        for (View drawer : mOpen) {
            if (ev.getX() >= drawer.getLeft() && ev.getX() < drawer.getRight()
                    && ev.getY() >= drawer.getTop() && ev.getY() < drawer.getBottom()) {
                return true;
            }
        }
        return false;
    }
}
