// Stand-in for the support library's GridLayoutManager: a small working replacement written from the app's callers.
// The RecyclerView lays items out in rows of spanCount equal-width cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Clamps to 1; library throws.
        this.spanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    int columns() {
        return spanCount;
    }
}
