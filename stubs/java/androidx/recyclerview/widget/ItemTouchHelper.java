// Stand-in for AndroidX ItemTouchHelper (drag only): a long press on a row of the attached (vertical)
// RecyclerView selects it (when Callback.getMovementFlags allows dragging) and dragging over other rows
// calls Callback.onMove one position step at a time (UP / DOWN flags); releasing puts the row back in place.
// Swipe-to-dismiss is not done.
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int START = 1 << 4;
    public static final int END = 1 << 5;
    public static final int ACTION_STATE_DRAG = 2;

    private static final int DIRECTION_FLAG_COUNT = 8;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private float mDownX;
    private float mDownY;
    private int mSelectedStart;
    private int mTouchSlop;
    private boolean mDisallow;
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(this);
            mRecyclerView.removeCallbacks(mLongPress);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addOnItemTouchListener(this);
        }
    }

    /**
     * AndroidX checks Callback.isLongPressDragEnabled before starting a drag; this Callback has no
     * such hook, so a long press on any row with drag flags starts one.
     */
    private void onLongPress() {
        if (mSelected != null || mDisallow) {
            return;
        }
        View child = mRecyclerView.findChildViewUnder(mDownX, mDownY);
        RecyclerView.ViewHolder holder = child == null ? null : mRecyclerView.getChildViewHolder(child);
        if (holder == null || dragFlags(holder) == 0) {
            return;
        }
        select(holder);
    }

    private int dragFlags(RecyclerView.ViewHolder holder) {
        int flags = mCallback.getMovementFlags(mRecyclerView, holder);
        return (flags >> (ACTION_STATE_DRAG * DIRECTION_FLAG_COUNT)) & 0xFF;
    }

    private void select(RecyclerView.ViewHolder holder) {
        mSelected = holder;
        mSelectedStart = holder.itemView.getTop();
        if (mRecyclerView.getParent() != null) {
            mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Unlike AndroidX, which calls Callback.onSelectedChanged and clearView when a drag ends, this
     * only drops the selection and resets the row's translation, with no settle animation.
     */
    private void endDrag() {
        mRecyclerView.removeCallbacks(mLongPress);
        RecyclerView.ViewHolder selected = mSelected;
        if (selected == null) {
            return;
        }
        mSelected = null;
        selected.itemView.setTranslationY(0f);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDisallow = false;
                rv.removeCallbacks(mLongPress);
                if (mSelected == null) {
                    rv.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                } else {
                    mSelectedStart = mSelected.itemView.getTop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSelected == null && Math.hypot(e.getX() - mDownX, e.getY() - mDownY) > mTouchSlop) {
                    rv.removeCallbacks(mLongPress);
                } else if (mSelected != null) {
                    dragTo(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mSelected != null) {
                    dragTo(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            mDisallow = true;
            if (mRecyclerView != null) {
                mRecyclerView.removeCallbacks(mLongPress);
            }
        }
    }

    /** Moves the selected row under the finger, one onMove step per position crossed. */
    private void dragTo(MotionEvent e) {
        View item = mSelected.itemView;
        item.setTranslationY(e.getY() - mDownY - (item.getTop() - mSelectedStart));
        int target = slotAt(e.getY() + mRecyclerView.getScrollY());
        int flags = dragFlags(mSelected);
        int guard = mRecyclerView.getChildCount();
        // AndroidX calls Callback.onMoved after each onMove that returns true; this Callback has
        // no onMoved, so onMove alone must apply each swap.
        while (target >= 0 && guard-- > 0) {
            int from = mSelected.getAdapterPosition();
            if (from == RecyclerView.NO_POSITION || from == target) {
                break;
            }
            int step = target > from ? 1 : -1;
            if ((flags & (step > 0 ? DOWN : UP)) == 0) {
                break;
            }
            RecyclerView.ViewHolder other = mRecyclerView.findViewHolderForAdapterPosition(from + step);
            if (other == null || !mCallback.onMove(mRecyclerView, mSelected, other)) {
                break;
            }
        }
    }

    /** Layout position of the row covering content coordinate {@code y} (first / last when outside). */
    private int slotAt(float y) {
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (y < mRecyclerView.getChildAt(i).getBottom()) {
                return i;
            }
        }
        return count - 1;
    }

    /** What may be dragged, and what happens when a dragged row passes another. */
    public abstract static class Callback {

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }
    }
}
