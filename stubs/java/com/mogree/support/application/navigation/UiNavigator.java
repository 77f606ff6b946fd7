// Stand-in for the maker's support library interface com.mogree.support.application.navigation.UiNavigator (not served by any registry).
package com.mogree.support.application.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/** Navigation actions that act on the current activity. */
public interface UiNavigator {
    void setActivity(AppCompatActivity activity);

    void showFragment(Fragment fragment, int containerResId, boolean addToBackStack, boolean withTransition);

    void addFragment(Fragment fragment, int containerResId, boolean addOnBackstack, boolean navigationAnimation);

    void checkIsActivitySet();

    void startActivity(Class<?> activityClass, Bundle bundle);

    void finish();

    void showDialog(DialogFragment dialog);

    void startIntent(Intent intent);

    void showCustomTab(String url);

    void gotoSettings();
}
