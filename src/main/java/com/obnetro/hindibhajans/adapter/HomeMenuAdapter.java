/*
 * Backs an AdapterView with six fixed home-screen entries, each a label and an icon drawable,
 * shown in the order the constructor adds them. getView reuses recycled views and keeps their
 * child views in tags keyed by the child ids, so findViewById runs only when a view is first
 * inflated.
 */
package com.obnetro.hindibhajans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetro.hindibhajans.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends BaseAdapter {
    private List<MenuItem> items = new ArrayList<MenuItem>();

    private LayoutInflater inflater;

    public HomeMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The list order here is the on-screen order; item clicks elsewhere are reported by
        // position, so reordering these lines changes which entry sits at each index.
        items.add(new MenuItem("Videos", R.drawable.ic_video));
        items.add(new MenuItem("Audios", R.drawable.ic_audio));
        items.add(new MenuItem("Lyrics", R.drawable.ic_lyrics));
        items.add(new MenuItem("Gallery", R.drawable.ic_gallery));
        items.add(new MenuItem("Rate Us", R.drawable.ic_rateus));
        items.add(new MenuItem("Feedback", R.drawable.ic_feedback));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The icon resource id doubles as the item id; each entry has a different drawable, so the
        // ids are distinct.
        return items.get(i).iconRes;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        ImageView picture;
        TextView name;

        if (v == null) {
            v = inflater.inflate(R.layout.item_home, viewGroup, false);
            // Each child view is stored as a tag keyed by its own id, so later calls read it back
            // without searching the view tree.
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
            v.setTag(R.id.text, v.findViewById(R.id.text));
        }

        // These reads work for both fresh and recycled views because the tags are set on every
        // view when it is inflated.
        picture = (ImageView) v.getTag(R.id.picture);
        name = (TextView) v.getTag(R.id.text);

        MenuItem item = (MenuItem) getItem(i);

        picture.setImageResource(item.iconRes);
        name.setText(item.label);

        return v;
    }

    /**
     * Immutable pair of a label and an icon; as an inner non-static class, each instance holds a
     * reference to its adapter.
     */
    public class MenuItem {
        final String label;
        final int iconRes;

        MenuItem(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }
    }
}
