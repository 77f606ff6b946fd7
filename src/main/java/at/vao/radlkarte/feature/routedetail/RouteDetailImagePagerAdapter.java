/*
 * Feeds route images to a ViewPager, one RouteDetailImagePagerFragment per image, from a list that
 * set replaces as a whole.
 */
package at.vao.radlkarte.feature.routedetail;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import at.vao.radlkarte.data.source.remote.route_image.RouteImageEntity;

import java.util.ArrayList;
import java.util.List;

class RouteDetailImagePagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "ImagePagerAdapter";
    private final List<RouteImageEntity> images = new ArrayList<>();

    /**
     * Creates a FragmentPagerAdapter with the FragmentManager to displays images in an Activity.
     * @param fm the FragmentManager
     */
    RouteDetailImagePagerAdapter(FragmentManager fm) {
        // With this behaviour only the page on screen reaches the resumed state, while
        // neighbouring pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        RouteDetailImagePagerFragment fragment = RouteDetailImagePagerFragment.newInstance(
                images.get(position));
        Log.v(TAG, "[getItem] image url: " +images.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * don't show. notifyDataSetChanged makes the pager refresh its page count.
     */
    public void set(List<RouteImageEntity> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        notifyDataSetChanged();
    }
}
