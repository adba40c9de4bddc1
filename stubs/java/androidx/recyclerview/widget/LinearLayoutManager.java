// Stand-in for AndroidX LinearLayoutManager, made by the RecyclerView stand-in from a layout's
// app:layoutManager; the list stacks its item views vertically.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Ignores every argument, while the library reads orientation, reverseLayout and stackFromEnd
     * from the attributes here.
     */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }
}
