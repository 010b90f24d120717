// Stand-in for the support library's LinearLayoutManager: a small working replacement written from the app's callers.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    /** The last row whose top lies inside the list's visible area; -1 when none (or not laid out yet). */
    public int findLastVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.visiblePosition(true);
    }
}
