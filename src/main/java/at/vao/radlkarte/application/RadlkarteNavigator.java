/*
 * Implements the app's navigator on top of one remembered activity: setActivity stores it, and the
 * calls that start activities, services, intents, fragments, dialogs or browser tabs act through
 * it. Most methods first call checkIsActivitySet, which throws when no activity was stored, so
 * setActivity must come before them. Fragment methods build a transaction on the activity's
 * support fragment manager, tag each fragment with its class's simple name and optionally record
 * it on the back stack, which popBackstack later unwinds.
 */
package at.vao.radlkarte.application;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.vao.radlkarte.R;

class RadlkarteNavigator implements RadlkarteUiNavigator {
    private static final String TAG = "RadlkarteNavigato";
    /**
     * Holds the last activity passed to setActivity; only setActivity changes it.
     */
    private AppCompatActivity curActivity = null;

    @Override
    public void setActivity(AppCompatActivity curActivity) {
        this.curActivity = curActivity;
    }

    @Override
    public void showFragment(androidx.fragment.app.Fragment fragment, int containerResId, boolean addToBackStack, boolean withTransition) {
        checkIsActivitySet();
        androidx.fragment.app.FragmentTransaction transaction = curActivity.getSupportFragmentManager().beginTransaction();
        // replace removes fragments already in the container before adding this one, and the
        // simple class name serves as the fragment's tag for later lookups.
        transaction.replace(containerResId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getTag());
        }

        // On a destroyed activity the transaction is dropped instead of committed.
        if (!curActivity.isDestroyed()) {
            transaction.commit();
        }
    }

    @Override
    public void addFragment(Fragment fragment, int containerResId, boolean addOnBackstack, boolean navigationAnimation) {
        checkIsActivitySet();

        FragmentTransaction transaction = curActivity.getSupportFragmentManager().beginTransaction();

        // Unlike showFragment, add leaves existing fragments in the container and places this one
        // above them.
        transaction.add(containerResId, fragment, fragment.getClass().getSimpleName());
        if (addOnBackstack) {
            transaction.addToBackStack(fragment.getTag());
        }
        transaction.commit();
    }

    @Override
    public void checkIsActivitySet() {
        if (curActivity == null) {
            Log.e(TAG, "Current activity is null, try to set it in Activity.onCreate!");
            // Fails fast with an exception instead of letting later calls hit a null activity.
            throw new UnsupportedOperationException("Current activity must be set before using navigator!");
        }
    }

    @Override
    public void startActivity(Class<?> activityWeWantToStart, Bundle bundle) {
        checkIsActivitySet();
        Intent intent = new Intent(curActivity, activityWeWantToStart);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        curActivity.startActivity(intent);
    }

    @Override
    public void finish() {
        curActivity.finish();
    }

    @Override
    public void showDialog(final DialogFragment oDialog) {
        checkIsActivitySet();
        FragmentManager fm = curActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // show adds the dialog through the given transaction and commits it itself, so no separate
        // commit is needed here.
        oDialog.show(fragmentTransaction, oDialog.getTag());
    }

    @Override
    public void startIntent(Intent intent) {
        // A null intent returns before the activity check, so it is ignored even when no activity
        // is set.
        if (intent == null) {
            return;
        }
        checkIsActivitySet();
        curActivity.startActivity(intent);
    }

    @Override
    public void showCustomTab(String url) {
        checkIsActivitySet();
        // An empty URL is ignored, but only after the activity check, so it still throws when no
        // activity is set.
        if (url.isEmpty()) {
            return;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(RadlkarteApplication.get().getApplicationContext(), R.color.applicationBackground));
        builder.setShowTitle(true);
        Bundle bundle = new Bundle();
        CustomTabsIntent customTabsIntent = builder.build();
        // The header bundle goes into Browser.EXTRA_HEADERS so the browser sends this Cookie
        // header with its request for the URL.
        bundle.putString("Cookie", "x-mobile=true");
        customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, bundle);
        customTabsIntent.launchUrl(curActivity, Uri.parse(url));
    }

    @Override
    public void gotoSettings() {
        checkIsActivitySet();
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", curActivity.getPackageName(), null));
        // The flag starts the app-details settings screen in a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        curActivity.startActivity(i);
    }

    @Override
    public void startActivityForResult(Class<?> activityWeWantToStart, Bundle bundle, int requestCode) {
        checkIsActivitySet();
        Intent intent = new Intent(curActivity, activityWeWantToStart);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        curActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResult(int resultCode, Bundle bundle) {
        checkIsActivitySet();
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        curActivity.setResult(resultCode, intent);
    }

    @Override
    public void popBackstack() {
        checkIsActivitySet();
        Log.d("Navigator", String.format("Backstack count: %d", curActivity.getSupportFragmentManager().getBackStackEntryCount()));
        FragmentManager fragmentManager = curActivity.getSupportFragmentManager();
        // With entries left the top one is popped; with none, going back finishes the whole
        // activity.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            curActivity.finish();
        }
    }

    @Override
    public void startService(Class<?> activityWeWantToStart, Bundle bundle) {
        checkIsActivitySet();
        Intent intent = new Intent(curActivity, activityWeWantToStart);
        // As in startActivity, the bundle is only added when it is not null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        curActivity.startService(intent);
    }

    @Override
    public void showUrlInChromeTab(String url) {
        checkIsActivitySet();
        CustomTabsIntent customTabsIntent =
                new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(curActivity, Uri.parse(url));
    }

    @Override
    public AppCompatActivity getActivity() {
        return curActivity;
    }
}
