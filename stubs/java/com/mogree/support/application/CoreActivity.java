// Stand-in for the maker's support library class com.mogree.support.application.CoreActivity (not served by any registry).
package com.mogree.support.application;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mogree.support.application.navigation.UiNavigator;

/**
 * Base activity: makes itself the current activity of the application's navigator when it is
 * created and whenever it comes to the front, so navigator calls act on the visible activity.
 */
public class CoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setAsCurrentActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAsCurrentActivity();
    }

    private void setAsCurrentActivity() {
        UiNavigator navigator = ((CoreApplication) getApplication()).navigator();
        if (navigator != null) {
            navigator.setActivity(this);
        }
    }
}
