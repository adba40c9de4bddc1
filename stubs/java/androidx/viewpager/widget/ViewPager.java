// Stand-in for AndroidX ViewPager: shows one page of its PagerAdapter at a time, full size. The current
// page and its two neighbours are instantiated side by side; pages further away are destroyed. A
// horizontal drag (not taken by a page that can still scroll that way) of a third of the width or a
// fling moves to the next / previous page. getCurrentPageView() (a stand-in extra) gives the current
// page's view.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are laid out side by side at position times the width, and the page is chosen purely by
 * scrollX. A release snaps there at once through scrollTo, while the real ViewPager scrolls there
 * smoothly. The offscreen limit is fixed at one page per side, while the real class lets it be
 * set. No data-set observer is registered on the adapter, so a change in getCount is only seen at
 * the next populate.
 */
public class ViewPager extends ViewGroup {
    /** Pages kept on each side of the current one. */
    private static final int OFFSCREEN_LIMIT = 1;

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final List<ItemInfo> mItems = new ArrayList<>();
    private final int mTouchSlop;
    private final int mMinFling;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mUnableToDrag;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledPagingTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mCurItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * This is private here and jumps without animation, while the real class offers a public
     * setCurrentItem with optional smooth scrolling. The target is clamped to 0..count-1, so a
     * fling past either end stays on the edge page.
     */
    private void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        mCurItem = item;
        populate();
        scrollTo(item * getPageWidth(), 0);
    }

    private int getPageWidth() {
        return getWidth();
    }

    /** Instantiates the current page and its neighbours, destroys the others. */
    private void populate() {
        // Only instantiateItem and destroyItem are called. The real ViewPager also brackets each
        // update with startUpdate and finishUpdate and calls setPrimaryItem, so an adapter relying
        // on those callbacks never gets them in this stub.
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int first = Math.max(0, mCurItem - OFFSCREEN_LIMIT);
        int last = Math.min(count - 1, mCurItem + OFFSCREEN_LIMIT);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < first || ii.position > last) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = first; pos <= last; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** The page view of the current item, or null. */
    public View getCurrentPageView() {
        for (int i = 0; i < getChildCount(); i++) {
            ItemInfo ii = infoForChild(getChildAt(i));
            if (ii != null && ii.position == mCurItem) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int ws = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            int pos = ii == null ? 0 : ii.position;
            int left = pos * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!mDragging) {
            scrollTo(mCurItem * width, 0);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mAdapter == null) {
            return false;
        }
        return direction < 0 ? mCurItem > 0 : mCurItem < mAdapter.getCount() - 1;
    }

    /** Whether a view under (x, y) inside {@code v} can scroll horizontally against the finger move dx. */
    private static boolean childCanScroll(View v, int dx, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && child.getVisibility() == VISIBLE
                        && (child.canScrollHorizontally(-dx) || childCanScroll(child, dx, cx, cy))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mUnableToDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || mUnableToDrag) {
                    break;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) * 0.5f > Math.abs(dy)) {
                    if (childCanScroll(this, (int) dx, ev.getX(), ev.getY())) {
                        mUnableToDrag = true;
                    } else {
                        startDrag(ev);
                    }
                } else if (Math.abs(dy) > mTouchSlop) {
                    mUnableToDrag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev);
                }
                if (mDragging) {
                    int width = getPageWidth();
                    int max = Math.max(0, (mAdapter.getCount() - 1) * width);
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float totalDx = ev.getX() - mDownX;
                    int velocity = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000);
                        velocity = (int) mVelocityTracker.getXVelocity();
                    }
                    int target = mCurItem;
                    if (totalDx < 0 && (-totalDx > getPageWidth() / 3f || -velocity > mMinFling)) {
                        target = mCurItem + 1;
                    } else if (totalDx > 0 && (totalDx > getPageWidth() / 3f || velocity > mMinFling)) {
                        target = mCurItem - 1;
                    }
                    mDragging = false;
                    setCurrentItem(target);
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    setCurrentItem(mCurItem);
                }
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
