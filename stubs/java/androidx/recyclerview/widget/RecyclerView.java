// Stand-in for AndroidX RecyclerView: a scrolling list whose children are the item views of one
// ViewHolder per adapter position (all items get a view; none are recycled), stacked vertically.
// Its layout manager is the one the layout names (app:layoutManager), as the library reads it; with
// none the list shows no items.
// Child i is the item view at layout position i. notify* calls update adapter positions at once and
// re-create / re-bind / re-order the item views on the next layout pass (or posted sync), as the
// real widget does. Scrolls by touch drag and fling; nested wrap_content lists show all their items.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter<?> mAdapter;
    private LayoutManager mLayout;
    /** Holders in layout order (the same order as the children). */
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private boolean mPendingSync;
    private boolean mDataSetChanged;
    private boolean mSyncPosted;
    private final Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            mSyncPosted = false;
            if (mPendingSync) {
                syncViews();
                requestLayout();
                invalidate();
            }
        }
    };

    private final List<OnItemTouchListener> mItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveItemTouchListener;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private float mDownY;
    private float mLastY;
    private boolean mDragScrolling;
    private int mContentLength;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.recyclerview.R.styleable.RecyclerView);
        createLayoutManager(context, a.getString(androidx.recyclerview.R.styleable.RecyclerView_layoutManager), attrs);
        a.recycle();
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setClipToPadding(true);
    }

    // ---------------------------------------------------------------- adapter and layout manager

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        removeAllViews();
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
            holder.mPosition = NO_POSITION;
            holder.mAdapterPosition = NO_POSITION;
        }
        mHolders.clear();
        scrollTo(0, 0);
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
            mDataSetChanged = true;
            mPendingSync = true;
            // Creates and binds every item at once, so onCreateViewHolder and onBindViewHolder run
            // inside setAdapter; the library creates and binds item views only in its next layout
            // pass.
            syncViews();
        }
        requestLayout();
    }

    /** Makes the layout manager whose class the layout names in app:layoutManager. */
    private void createLayoutManager(Context context, String name, AttributeSet attrs) {
        if (name == null || name.isEmpty()) {
            return;
        }
        try {
            // Takes the name as a full class name and needs the (Context, AttributeSet, int, int)
            // constructor; the library also expands names that start with a dot or have no
            // package, and falls back to a no-argument constructor.
            mLayout = Class.forName(name, false, context.getClassLoader()).asSubclass(LayoutManager.class)
                    .getConstructor(Context.class, AttributeSet.class, int.class, int.class)
                    .newInstance(context, attrs, 0, 0);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Unable to make the LayoutManager " + name, e);
        }
    }

    /** The layout manager the layout names, or null when it names none. */
    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    // ---------------------------------------------------------------- finding holders

    /** The holder now showing adapter position {@code position} (pending notify calls applied), or null. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (mDataSetChanged) {
            return null;
        }
        for (ViewHolder holder : mHolders) {
            if (!holder.mRemoved && holder.mAdapterPosition == position) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Gives null for a view that is not a child; the library throws IllegalArgumentException when
     * the view's parent is another view.
     */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    /** The item view under the point (x, y) in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Item bounds here ignore translation; the library adds getTranslationX and
            // getTranslationY, so a view moved by translation is found where it is drawn.
            if (child.getVisibility() != GONE && cx >= child.getLeft() && cx < child.getRight()
                    && cy >= child.getTop() && cy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- adapter change notifications

    void onChanged() {
        // No check is made here, nor in the other notify handlers, for a call during layout or
        // scrolling, where the library throws IllegalStateException.
        mDataSetChanged = true;
        scheduleSync();
    }

    void onItemRangeChanged(int start, int count) {
        for (ViewHolder holder : mHolders) {
            if (holder.mAdapterPosition >= start && holder.mAdapterPosition < start + count) {
                holder.mNeedsBind = true;
            }
        }
        scheduleSync();
    }

    void onItemRangeRemoved(int start, int count) {
        for (ViewHolder holder : mHolders) {
            if (holder.mRemoved) {
                continue;
            }
            if (holder.mAdapterPosition >= start + count) {
                holder.mAdapterPosition -= count;
            } else if (holder.mAdapterPosition >= start) {
                holder.mRemoved = true;
                holder.mAdapterPosition = NO_POSITION;
            }
        }
        scheduleSync();
    }

    void onItemMoved(int from, int to) {
        for (ViewHolder holder : mHolders) {
            int p = holder.mAdapterPosition;
            if (holder.mRemoved || p == NO_POSITION) {
                continue;
            }
            if (p == from) {
                holder.mAdapterPosition = to;
            } else if (from < to && p > from && p <= to) {
                holder.mAdapterPosition = p - 1;
            } else if (from > to && p >= to && p < from) {
                holder.mAdapterPosition = p + 1;
            }
        }
        scheduleSync();
    }

    private void scheduleSync() {
        mPendingSync = true;
        if (!mSyncPosted) {
            mSyncPosted = true;
            post(mSyncRunnable);
        }
        requestLayout();
    }

    /** Applies the pending adapter changes to the item views: create, bind, remove and re-order. */
    @SuppressWarnings("unchecked")
    private void syncViews() {
        if (mAdapter == null || mLayout == null) {
            return; // as the library: no layout manager, no item views
        }
        mPendingSync = false;
        Adapter<ViewHolder> adapter = (Adapter<ViewHolder>) mAdapter;
        int count = adapter.getItemCount();
        ViewHolder[] slots = new ViewHolder[count];
        List<ViewHolder> spare = new ArrayList<>();
        boolean all = mDataSetChanged;
        if (!all) {
            for (ViewHolder holder : mHolders) {
                if (holder.mRemoved) {
                    spare.add(holder);
                } else if (holder.mAdapterPosition < 0 || holder.mAdapterPosition >= count
                        || slots[holder.mAdapterPosition] != null) {
                    all = true; // the notify calls did not match the data: rebind everything
                    break;
                } else {
                    slots[holder.mAdapterPosition] = holder;
                }
            }
        }
        if (all) {
            slots = new ViewHolder[count];
            spare.clear();
            for (int i = 0; i < mHolders.size(); i++) {
                ViewHolder holder = mHolders.get(i);
                if (i < count) {
                    slots[i] = holder;
                    holder.mNeedsBind = true;
                } else {
                    spare.add(holder);
                }
            }
        }
        mDataSetChanged = false;
        for (ViewHolder holder : spare) {
            removeViewInLayout(holder.itemView);
            holder.mOwner = null;
            holder.mPosition = NO_POSITION;
            holder.mAdapterPosition = NO_POSITION;
        }
        mHolders.clear();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = slots[i];
            if (holder == null) {
                holder = adapter.createViewHolder(this);
                holder.mNeedsBind = true;
            }
            holder.mOwner = this;
            holder.mRemoved = false;
            holder.mPosition = i;
            holder.mAdapterPosition = i;
            mHolders.add(holder);
            if (holder.mNeedsBind) {
                holder.mNeedsBind = false;
                adapter.onBindViewHolder(holder, i);
            }
        }
        // Put the item views in layout order as the children.
        for (int i = 0; i < mHolders.size(); i++) {
            View view = mHolders.get(i).itemView;
            if (i < getChildCount() && getChildAt(i) == view) {
                continue;
            }
            if (view.getParent() == this) {
                removeViewInLayout(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (!checkLayoutParams(lp)) {
                lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            }
            addViewInLayout(view, i, lp, true);
        }
        while (getChildCount() > mHolders.size()) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPendingSync) {
            syncViews();
        }
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mw = lp.leftMargin + lp.rightMargin;
            int mh = lp.topMargin + lp.bottomMargin;
            child.measure(getChildMeasureSpec(widthMeasureSpec, padW + mw, lp.width),
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified);
            along += child.getMeasuredHeight() + mh;
            across = Math.max(across, child.getMeasuredWidth() + mw);
        }
        mContentLength = along;
        int width = across + padW;
        int height = along + padH;
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = pos + lp.topMargin;
            child.layout(left, top, left + w, top + h);
            pos = top + h + lp.bottomMargin;
        }
        clampScroll();
    }

    private int maxScroll() {
        return Math.max(0, mContentLength - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void clampScroll() {
        int y = Math.max(0, Math.min(getScrollY(), maxScroll()));
        if (y != getScrollY() || getScrollX() != 0) {
            scrollTo(0, y);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(mContentLength, computeVerticalScrollExtent());
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return 0;
    }

    /** Scrolls by {@code dy} pixels down the list (clamped to the content; no sideways scrolling). */
    @Override
    public void scrollBy(int dx, int dy) {
        scrollTo(0, Math.max(0, Math.min(getScrollY() + dy, maxScroll())));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, Math.max(0, Math.min(mScroller.getCurrY(), maxScroll())));
            postInvalidateOnAnimation();
        }
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.remove(listener);
        if (mActiveItemTouchListener == listener) {
            mActiveItemTouchListener = null;
        }
    }

    private boolean offerToItemTouchListeners(MotionEvent e) {
        if (mActiveItemTouchListener != null) {
            return true;
        }
        for (OnItemTouchListener listener : new ArrayList<>(mItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_UP
                    && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                mActiveItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    private void trackVelocity(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (offerToItemTouchListeners(e)) {
            mDragScrolling = false;
            return true;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mDragScrolling = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float d = e.getY() - mDownY;
                if (!mDragScrolling && Math.abs(d) > mTouchSlop && canScrollVertically(d < 0 ? 1 : -1)) {
                    mDragScrolling = true;
                    mLastY = e.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragScrolling = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return mDragScrolling;
    }

    /**
     * There is no nested scrolling: drags and flings are not offered to a parent through the
     * nested-scrolling calls, as the library does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (offerToItemTouchListeners(e)) {
            OnItemTouchListener active = mActiveItemTouchListener;
            active.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveItemTouchListener = null;
            }
            return true;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float m = e.getY();
                if (!mDragScrolling && Math.abs(m - mDownY) > mTouchSlop
                        && canScrollVertically(m < mDownY ? 1 : -1)) {
                    mDragScrolling = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragScrolling) {
                    scrollBy(0, (int) (mLastY - m));
                    mLastY = m;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragScrolling && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    int v = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(v) > mMinFling) {
                        mScroller.fling(0, getScrollY(), 0, -v, 0, 0, 0, maxScroll());
                        postInvalidateOnAnimation();
                    }
                }
                mDragScrolling = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragScrolling = false;
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : mItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    // ---------------------------------------------------------------- nested types

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** The list's layout manager; the stand-in lays every kind out as a vertical list. */
    public abstract static class LayoutManager {
        /** Every list here measures to its content (auto-measure is always on), so this changes nothing. */
        public void setAutoMeasureEnabled(boolean enabled) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView mOwner;
        int mPosition = NO_POSITION;
        int mAdapterPosition = NO_POSITION;
        boolean mNeedsBind = true;
        boolean mRemoved;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** Position of this item in the adapter with all notify calls so far applied; NO_POSITION if unknown. */
        public final int getAdapterPosition() {
            if (mOwner == null || mRemoved || mOwner.mDataSetChanged) {
                return NO_POSITION;
            }
            return mAdapterPosition;
        }

        /** Position of this item as of the latest layout (its child index). */
        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    /**
     * This adapter has only four notify methods and no getItemViewType, getItemId or
     * setHasStableIds, all of which the library's adapter has.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        final VH createViewHolder(ViewGroup parent) {
            // The view type is always 0; the library passes getItemViewType(position), which gives
            // 0 unless overridden.
            VH holder = onCreateViewHolder(parent, 0);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            return holder;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.onChanged();
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.onItemRangeRemoved(position, 1);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.onItemMoved(fromPosition, toPosition);
            }
        }
    }

    /** Sees the list's touch events before its items and scrolling do (ItemTouchHelper uses it). */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
