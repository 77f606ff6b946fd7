package at.vao.radlkarte.feature.routes;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the routes tab. Each page keeps the id of the toggle button that selects it.
 */
class RoutesTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();

    RoutesTabAdapter(FragmentManager fm) {
        // Only the visible page is resumed, so each page loads its data when it is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    void addFragment(Fragment fragment, String title, int id) {
        fragments.add(fragment);
        titles.add(title);
        ids.add(id);
        notifyDataSetChanged();
    }

    int getId(int position) {
        return ids.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
