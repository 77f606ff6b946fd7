/*
 * Main screen for builds with route support. It starts on the discover tab and switches among
 * discover, about, home, routes and freestyle fragments through the application's navigator. It
 * records when the location permission outcome is known and passes this to the discover fragment,
 * either at creation through newInstance or later through loadRoutesWithPermissionsKnown. Back
 * pops the fragment back stack first, then returns to discover, and only then leaves.
 */
package at.vao.radlkarte;

import android.os.Bundle;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.about.AboutFragment;
import at.vao.radlkarte.feature.discover.DiscoverFragment;
import at.vao.radlkarte.feature.home.RouteHomeFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class RouteMainActivity extends BaseMainActivity {

    protected AboutFragment aboutFragment;
    protected RouteHomeFragment routeHomeFragment;
    protected DiscoverFragment discoverFragment;

    /** set once the outcome of the location permission request is known */
    private boolean areLocationPermissionsKnown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is set here and again in onResume, where it is restored after
        // blockNavigationViewClicks.
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);

        // Trace: if location was already granted, getLocation ran inside super.onCreate and set
        // the flag, so this creates DiscoverFragment with true; otherwise it gets false and is
        // told once the dialog result arrives.
        RadlkarteApplication.get().navigator()
            .showFragment(getDiscoverFragment(), R.id.container, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected BottomNavigationView.OnNavigationItemSelectedListener listener =
        item -> {
            if (item.getItemId() == bottomNavigationView.getSelectedItemId()) {
                // ignore reselecting the already selected item
                return true;
            }

            // Returning true selects the item in the bar; unhandled ids return false.
            switch (item.getItemId()) {
                case R.id.action_discover:
                    RadlkarteApplication.get().navigator()
                        .showFragment(getDiscoverFragment(), R.id.container, false, false);
                    return true;
                case R.id.action_about:
                    RadlkarteApplication.get().navigator()
                        .showFragment(getAboutFragment(), R.id.container, false, false);
                    return true;
                case R.id.action_home:
                    RadlkarteApplication.get().navigator()
                        .showFragment(getHomeFragment(), R.id.container, false, false);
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

        // Fragments pushed onto the back stack are popped before any tab change.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (bottomNavigationView.getSelectedItemId() != R.id.action_discover) {
            // Runs the listener, which shows the discover fragment.
            bottomNavigationView.setSelectedItemId(R.id.action_discover);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void getLocation() {
        super.getLocation();
        // Each of the three outcome hooks sets the flag, so a discover fragment created later
        // starts out knowing the outcome.
        areLocationPermissionsKnown = true;
        // A discover fragment that already exists was created before the outcome was known, so it
        // is told now.
        if (discoverFragment != null) {
            this.discoverFragment.loadRoutesWithPermissionsKnown();
        }
        // Only a granted permission reloads the home location; the denial hooks leave it alone.
        if (routeHomeFragment != null) {
            routeHomeFragment.reloadLocation();
        }
    }

    @Override
    protected void locationPermissionDenied() {
        super.locationPermissionDenied();
        areLocationPermissionsKnown = true;
        if (discoverFragment != null) {
            this.discoverFragment.loadRoutesWithPermissionsKnown();
        }
    }

    @Override
    protected void locationPermissionPermanentlyDenied() {
        super.locationPermissionPermanentlyDenied();
        areLocationPermissionsKnown = true;
        if (discoverFragment != null) {
            this.discoverFragment.loadRoutesWithPermissionsKnown();
        }
    }

    /**
     * Returns RouteHomeFragment, the home tab of this screen, which getLocation reloads.
     */
    protected RouteHomeFragment getHomeFragment() {
        if (routeHomeFragment == null) {
            routeHomeFragment = RouteHomeFragment.newInstance();
        }
        return routeHomeFragment;
    }

    /**
     * The flag is read only when the fragment is first created; later outcomes reach it through
     * loadRoutesWithPermissionsKnown instead.
     */
    protected DiscoverFragment getDiscoverFragment() {
        if (discoverFragment == null) {
            discoverFragment = DiscoverFragment.newInstance(areLocationPermissionsKnown);
        }
        return discoverFragment;
    }

    protected AboutFragment getAboutFragment() {
        if (aboutFragment == null) {
            aboutFragment = AboutFragment.newInstance();
        }
        return aboutFragment;
    }
}
