// Stand-in for the support library's RecyclerView: a small working replacement written from the app's callers.
// A vertical ScrollView holding a column of rows: every position gets its own view holder (no recycling),
// all rows are rebuilt on notifyDataSetChanged, and scroll listeners hear every scroll plus one call
// after a layout whose first or last visible position differs from that of the layout before. A GridLayoutManager puts spanCount equal cells in each row.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ScrollView {
    private final LinearLayout column;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter adapter;
    private boolean building, buildAgain;
    private int laidFirst = -1, laidLast = -1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = manager;
        if (manager != null) manager.recyclerView = this;
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.owners.remove(this);
        adapter = newAdapter;
        if (adapter != null) {
            adapter.owners.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null) scrollListeners.add(listener);
    }

    /** Builds one row per position; a notify from inside a bind is handled by building once more. */
    void rebuild() {
        // A notify from inside a bind triggers one more pass; the library RecyclerView throws
        // IllegalStateException when notified while computing a layout.
        if (building) {
            buildAgain = true;
            return;
        }
        building = true;
        try {
            do {
                buildAgain = false;
                buildRows();
            } while (buildAgain);
        } finally {
            building = false;
        }
        requestLayout();
        invalidate();
    }

    private void buildRows() {
        column.removeAllViews();
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        int span = layoutManager == null ? 1 : layoutManager.columns();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            ViewGroup parent = column;
            if (span > 1) {
                if (i % span == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setWeightSum(span);
                    column.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                parent = row;
            }
            ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View view = holder.itemView;
            // An item view that is still attached is detached and used; the library RecyclerView
            // throws IllegalStateException for such a holder.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            LinearLayout.LayoutParams lp = rowParams(view.getLayoutParams());
            if (span > 1) {
                lp.width = 0;
                lp.weight = 1;
            }
            parent.addView(view, lp);
            holders.add(holder);
        }
    }

    private static LinearLayout.LayoutParams rowParams(ViewGroup.LayoutParams p) {
        if (p instanceof LinearLayout.LayoutParams) return (LinearLayout.LayoutParams) p;
        if (p instanceof MarginLayoutParams) return new LinearLayout.LayoutParams((MarginLayoutParams) p);
        if (p != null) return new LinearLayout.LayoutParams(p);
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int first = visiblePosition(false), last = visiblePosition(true);
        if (first != laidFirst || last != laidLast) { // posted, so a listener may load and notify again outside this layout pass
            laidFirst = first;
            laidLast = last;
            post(() -> dispatchScrolled(0, 0));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScrolled(l - oldl, t - oldt);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, dx, dy);
    }

    /** Index of the last (or first) item whose row starts inside (or reaches into) the visible area; -1 when none. */
    int visiblePosition(boolean last) {
        int viewTop = getScrollY() + getPaddingTop();
        int viewBottom = getScrollY() + getHeight() - getPaddingBottom();
        for (int n = 0; n < holders.size(); n++) {
            int i = last ? holders.size() - 1 - n : n;
            View v = holders.get(i).itemView;
            if (v.getVisibility() == GONE || v.getParent() == null) continue;
            int top = column.getTop() + v.getTop() + (v.getParent() == column ? 0 : ((View) v.getParent()).getTop());
            if (top < viewBottom && (top >= viewTop || top + v.getHeight() > viewTop)) return i;
        }
        return -1;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> owners = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        /** Rebuilds every row of each RecyclerView showing this adapter. */
        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(owners)) rv.rebuild();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** Items per row; 1 for a plain list. */
        int columns() {
            return 1;
        }

        /** The adapter's item count, 0 without one. */
        public int getItemCount() {
            Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
    }
}
