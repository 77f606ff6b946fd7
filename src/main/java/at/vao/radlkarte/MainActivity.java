/*
 * Main screen for builds without route support. It shows the home tab at start and switches among
 * home, about, routes and freestyle fragments from the bottom bar through the application's
 * navigator. Back from another tab returns to home, and a granted location result refreshes the
 * home fragment if it exists.
 */
package at.vao.radlkarte;

import android.os.Bundle;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.about.AboutFragment;
import at.vao.radlkarte.feature.home.HomeFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends BaseMainActivity {

    protected AboutFragment aboutFragment;
    /**
     * This field, not the inherited one of the same name, is what getHomeFragment fills and
     * getLocation reloads.
     */
    protected HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it sets the layout and binds bottomNavigationView.
        super.onCreate(savedInstanceState);
        RadlkarteApplication.get().navigator()
            .showFragment(getHomeFragment(), R.id.container, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattached on every resume, which undoes blockNavigationViewClicks.
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);
    }

    protected BottomNavigationView.OnNavigationItemSelectedListener listener =
        item -> {
            if (item.getItemId() == bottomNavigationView.getSelectedItemId()) {
                // ignore reselecting the already selected item
                return true;
            }

            // Returning true marks the item as selected in the bar; ids not handled here return
            // false and leave the selection unchanged.
            switch (item.getItemId()) {
                case R.id.action_home:
                    RadlkarteApplication.get().navigator()
                        .showFragment(getHomeFragment(), R.id.container, false, false);
                    return true;
                case R.id.action_about:
                    RadlkarteApplication.get().navigator()
                        .showFragment(getAboutFragment(), R.id.container, false, false);
                    return true;
                case R.id.action_routes:
                    RadlkarteApplication.get().navigator()
                        .showFragment(getRoutesFragment(), R.id.container, false, false);
                    return true;
                case R.id.action_freestyle:
                    RadlkarteApplication.get().navigator()
                        .showFragment(getFreestyleFragment(), R.id.container, false, false);
                    return true;
            }
            return false;
        };

    @Override
    public void onBackPressed() {
        if (bottomNavigationView.getSelectedItemId() != R.id.action_home) {
            // Selecting home in code runs the listener, which shows the home fragment; a second
            // back press then reaches the default handling.
            bottomNavigationView.setSelectedItemId(R.id.action_home);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void getLocation() {
        super.getLocation();

        // When permission is already held this runs inside BaseMainActivity.onCreate, before
        // getHomeFragment has created the fragment, so the null check is needed there.
        if (homeFragment != null) {
            homeFragment.reloadLocation();
        }
    }

    protected HomeFragment getHomeFragment() {
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        return homeFragment;
    }

    protected AboutFragment getAboutFragment() {
        if (aboutFragment == null) {
            aboutFragment = AboutFragment.newInstance();
        }
        return aboutFragment;
    }
}
