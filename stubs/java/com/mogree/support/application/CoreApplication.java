// Stand-in for the maker's support library class com.mogree.support.application.CoreApplication (not served by any registry).
package com.mogree.support.application;

import android.app.Application;

import com.mogree.support.application.analytics.Analytics;
import com.mogree.support.application.navigation.UiNavigator;
import com.mogree.support.connectivity.Connectivity;

import java.util.List;

/**
 * Base application: asks the subclass for its navigator, connectivity and analytics in onCreate
 * and keeps them.
 */
public abstract class CoreApplication extends Application {
    private UiNavigator uiNavigator;
    private Connectivity connectivity;
    private List<Analytics> analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        uiNavigator = setupUiNavigator();
        connectivity = setupConnectivity();
        analytics = setupAnalytics();
    }

    protected abstract UiNavigator setupUiNavigator();

    protected abstract Connectivity setupConnectivity();

    /** May return null when the app has no analytics. */
    protected abstract List<Analytics> setupAnalytics();

    public UiNavigator navigator() {
        return uiNavigator;
    }

    public Connectivity connectivity() {
        return connectivity;
    }
}
