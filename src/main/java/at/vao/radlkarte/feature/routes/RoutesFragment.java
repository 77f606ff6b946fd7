/*
 * Shows three route lists (favourites, freestyle and offline) as ViewPager pages, with a toggle
 * button group kept in step with the current page. onCreateView binds the views through
 * ButterKnife and then sets up the status bar spacer, the toolbar and the pager, in that order. A
 * button click moves the pager to its page. A page change checks the matching button and shows the
 * maps menu item only on the offline page. That menu item opens the offline maps screen.
 */
package at.vao.radlkarte.feature.routes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.feature.routes.favoritelist.FavoriteListFragment;
import at.vao.radlkarte.feature.routes.freestylelist.FreestyleListFragment;
import at.vao.radlkarte.feature.routes.offlinelist.OfflineListFragment;
import at.vao.radlkarte.feature.routes.offlinemaps.OfflineMapsFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButtonToggleGroup;

public class RoutesFragment extends Fragment {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.status_bar_margin)
    protected View statusBarMargin;
    @BindView(R.id.pager_routes)
    protected ViewPager pager;

    @BindView(R.id.button_group)
    protected MaterialButtonToggleGroup toggleGroup;

    private RoutesTabAdapter adapter;
    private MenuItem mapsItem;
    /**
     * Kept in a field so that onCreateOptionsMenu can apply the current visibility when the menu
     * is created. The default false matches the first page, favourites.
     */
    private boolean showMapsOptionItem = false;

    public static RoutesFragment newInstance() {
        return new RoutesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routes, container, false);
        // Must run before the setup methods, because all three of them use the bound fields.
        ButterKnife.bind(this, view);
        setupScreenProperties();
        setupToolbar();
        setupViews();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_offline, menu);
        mapsItem = menu.findItem(R.id.action_maps);
        // Guards against a menu resource that lacks the maps item.
        if (mapsItem != null) {
            mapsItem.setVisible(showMapsOptionItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_maps) {
            // The event still passes to super, so the method returns the default result rather
            // than true.
            RadlkarteApplication.get().navigator().showFragment(OfflineMapsFragment.newInstance(), R.id.container, true, false);
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupScreenProperties() {
        // The spacer only takes the status bar height when the window draws without layout limits.
        // In every other case the spacer keeps the height from its layout.
        boolean hasNoLimitsLayout = (getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0;
        if (hasNoLimitsLayout) {
            Integer statusBarHeight = new Window().util().getStatusBarHeight();
            // A null height from the utility leaves the layout value unchanged.
            if (statusBarHeight != null) {
                statusBarMargin.getLayoutParams().height = statusBarHeight;
            }
        }
    }

    private void setupToolbar() {
        // Skips the toolbar setup when the fragment has no activity.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.routes_toolbar_title));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViews() {
        // Uses the child fragment manager because the page fragments live inside this fragment.
        adapter = new RoutesTabAdapter(getChildFragmentManager());

        // The order here fixes the page indexes 0, 1 and 2 that the click handlers use. Each page
        // is registered with the id of its toggle button, which is later looked up by position.
        adapter.addFragment(FavoriteListFragment.newInstance(), getString(R.string.routes_tab_favourites), R.id.action_favourites);
        adapter.addFragment(FreestyleListFragment.newInstance(), getString(R.string.routes_tab_freestyle), R.id.action_freestyle);
        adapter.addFragment(OfflineListFragment.newInstance(), getString(R.string.routes_tab_offline), R.id.action_offline);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skipped until the options menu has been created.
                if (mapsItem != null) {
                    // show maps menu item only on offline list
                    showMapsOptionItem = adapter.getId(position) == R.id.action_offline;
                    mapsItem.setVisible(showMapsOptionItem);
                }
                // Keeps the buttons in step when the user swipes. After a button click, this
                // checks a button that is already checked.
                toggleGroup.check(adapter.getId(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pager.setAdapter(adapter);
    }

    @OnClick(R.id.action_favourites)
    protected void onClickFavourites() {
        // setCurrentItem fires onPageSelected when the page actually changes, which checks the
        // same button again. For example, tapping favourites while on page 2 checks the favourites
        // button twice.
        toggleGroup.check(adapter.getId(0));
        pager.setCurrentItem(0);
    }

    @OnClick(R.id.action_freestyle)
    protected void onClickFreestyle() {
        toggleGroup.check(adapter.getId(1));
        pager.setCurrentItem(1);
    }

    @OnClick(R.id.action_offline)
    protected void onClickOffline() {
        toggleGroup.check(adapter.getId(2));
        pager.setCurrentItem(2);
    }

}
