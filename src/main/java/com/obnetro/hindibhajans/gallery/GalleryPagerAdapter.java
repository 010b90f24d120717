/*
 * Pages through gallery images full screen. The adapter keeps the image list in a static field
 * that every GalleryPageFragment reads. Each fragment therefore carries only its index in its
 * arguments and looks its image up once the activity is created. A page loads its image with
 * Picasso and shows a "n of total" caption with the name. Tapping the image toggles the caption
 * and wrapper, the home button finishes the activity, and the screenshot button logs a tracking
 * event.
 */
package com.obnetro.hindibhajans.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obnetro.hindibhajans.R;
import com.obnetro.hindibhajans.model.GalleryImage;
import com.obnetro.hindibhajans.helper.AppUtils;
import com.obnetro.hindibhajans.helper.TouchImageView;

import java.util.List;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static so the nested static fragment class can read it; the list from the most recently
     * constructed adapter applies to all pages.
     */
    static List<GalleryImage> items;

    public GalleryPagerAdapter(FragmentManager fragmentManager, List<GalleryImage> images) {
        super(fragmentManager);
        this.items = images;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the index is passed; the image itself is looked up from items in onActivityCreated.
        return GalleryPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    public static class GalleryPageFragment extends Fragment {

        static GalleryPageFragment current;

        int position;
        boolean titleVisible = true;


        public static Fragment newInstance(int position) {

            current = new GalleryPageFragment();
            Bundle args = new Bundle();
            args.putInt("skip", position);

            current.setArguments(args);
            return current;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);

            // position is read from the arguments in onCreate, which runs before
            // onActivityCreated, so it is set here; it must be below items.size().
            final GalleryImage image = items.get(position);

            final TouchImageView img = (TouchImageView) getView().findViewById(R.id.image);

            // optString gives "" when "img" is missing, and such pages skip loading and keep the
            // view as inflated.
            if (!image.imageUrl.isEmpty()) {
                Picasso.with(getActivity())
                        .load(image.imageUrl)
                        .into(img);
            }

            final TextView title = (TextView) getView().findViewById(R.id.title);

            // The index is zero-based but shown one-based: position 0 of 12 images reads "1 of
            // 12", followed by the name on a new line.
            title.setText((position + 1) + " of " + items.size() + "\n" + image.name);
            title.setVisibility(titleVisible ? View.VISIBLE : View.GONE);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is per fragment, so each page remembers its own caption state, and
                    // the wrapper is shown or hidden together with the title.
                    titleVisible = !titleVisible;
                    title.setVisibility(titleVisible ? View.VISIBLE : View.GONE);

                    getView().findViewById(R.id.ll_wrapper).setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                }
            });

            getView().findViewById(R.id.img_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            getView().findViewById(R.id.img_screenshot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.trackEvent("gallery", "screenshot", image.name);
                }
            });
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Falls back to 0 when the "skip" argument is absent.
            position = getArguments().getInt("skip", 0);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            return inflater.inflate(R.layout.gallery_subimg_desc, container, false);
        }
    }
}
