/*
 * Extends the shared UiNavigator contract with services, activity results, back-stack popping,
 * plain browser tabs and access to the current activity.
 */
package at.vao.radlkarte.application;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mogree.support.application.navigation.UiNavigator;

public interface RadlkarteUiNavigator extends UiNavigator {
    void startService(Class<?> activityWeWantToStart, Bundle bundle);
    void startActivityForResult(Class<?> activityWeWantToStart, Bundle bundle, int requestCode);
    void setActivityResult(int resultCode, Bundle bundle);
    void popBackstack();
    void showUrlInChromeTab(String url);
    AppCompatActivity getActivity();
}
