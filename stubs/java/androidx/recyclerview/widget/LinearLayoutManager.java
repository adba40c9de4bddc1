// Stand-in for AndroidX LinearLayoutManager: the RecyclerView stand-in's default (and only) layout
// manager; the list stacks its item views vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
