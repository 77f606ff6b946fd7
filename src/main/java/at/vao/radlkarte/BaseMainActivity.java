/*
 * Shared base for the app's main screens: it sets up the bottom-navigation layout, sizes a spacer
 * under the navigation bar, shows a server notification dialog and runs the permission sequence.
 * onCreate asks BaseMainActivityPermissionsDispatcher for location first, and each location
 * outcome hook then asks for notification permission, so the notification request is issued only
 * once the location outcome is known. Subclasses override the outcome hooks and attach a selection
 * listener. The boolean has_route_support resource picks the menu, and the routes and freestyle
 * fragments are created lazily and cached here.
 */
package at.vao.radlkarte;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.domain.notification.GetNotification;
import at.vao.radlkarte.feature.freestyle.StartFreestyleFragment;
import at.vao.radlkarte.feature.home.BaseHomeFragment;
import at.vao.radlkarte.feature.routes.RoutesFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mogree.support.application.CoreActivity;
import com.mogree.support.domain.UseCase;
import com.mogree.support.domain.UseCaseHandler;

public abstract class BaseMainActivity extends CoreActivity {

    protected final static String TAG = "MainActivity";

    /**
     * Set by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.navigation)
    protected BottomNavigationView bottomNavigationView;

    /**
     * Resized or hidden in setupScreenProperties to match the software navigation bar.
     */
    @BindView(R.id.system_navigation_bar_margin)
    protected View systemNavigationBarMargin;

    /**
     * Cached fragment instances, created on first request so later tab switches reuse the same
     * object.
     */
    protected RoutesFragment routesFragment;
    protected StartFreestyleFragment startFreestyleFragment;
    protected BaseHomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        Log.v(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The layout must be set before binding, and binding must come before
        // setupScreenProperties and inflateMenu, which use the bound views.
        ButterKnife.bind(this);
        setupScreenProperties();

        // When location is already granted this calls getLocation synchronously, still inside
        // onCreate and before a subclass's own onCreate code runs; otherwise the result arrives
        // later via onRequestPermissionsResult.
        BaseMainActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);

        loadNotification();

        // The boolean resource picks which of two menus fills the bar; the subclass listeners then
        // dispatch on the item ids.
        bottomNavigationView.inflateMenu(getResources().getBoolean(R.bool.has_route_support) ? R.menu.menu_route_navigation : R.menu.menu_navigation);
    }

    /**
     * Fetches the notification through the shared UseCaseHandler and shows a dialog only when the
     * message is non-empty; an error response shows nothing.
     */
    private void loadNotification() {
        UseCaseHandler.getInstance().execute(new GetNotification(), new GetNotification.RequestValues(), new UseCase.UseCaseCallback<GetNotification.ResponseValues>() {
            @Override
            public void onSuccess(GetNotification.ResponseValues response) {
                if (!TextUtils.isEmpty(response.getMessage())) {
                    showNotification(response.getMessage());
                }
            }

            @Override
            public void onError(GetNotification.ResponseValues response) {

            }
        });
    }

    /**
     * The finishing check avoids attaching a dialog window to an activity that is going away. The
     * dialog cannot be cancelled, so the positive button is the only way out, and it marks the
     * message as checked in the repository before dismissing.
     */
    private void showNotification(String message) {

        if (!isFinishing()) {
            AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.notification_dialog_title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.notification_dialog_positive, (dialog1, which) -> {
                        RadlkarteApplication.get().repository().notificationMessageChecked();
                        dialog1.dismiss();
                    })
                    .create();

            // The message view exists only after show(), so linkification follows it, and
            // findViewById may still return null, hence the check.
            dialog.show();

            TextView textView = dialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setLinksClickable(true);
                textView.setAutoLinkMask(15);
                // Setting the text again after setAutoLinkMask makes the mask take effect, because
                // auto-linking runs when text is set; LinkMovementMethod then makes the links
                // respond to taps.
                textView.setText(message);
                textView.setLinkTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }


    /**
     * Lets the window draw under the system bars, then gives the spacer the software navigation
     * bar height so the bottom navigation sits above that bar; when no height is reported (null)
     * the spacer is removed from layout.
     */
    protected void setupScreenProperties() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Integer navigationBarHeight = new Window().util().getSoftwareNavigationBarHeight();
        if (navigationBarHeight != null) {
            systemNavigationBarMargin.getLayoutParams().height = navigationBarHeight;
        } else {
            systemNavigationBarMargin.setVisibility(View.GONE);
        }
    }


    /**
     * Called by the dispatcher once location permission is held; it informs LocationProvider and
     * then starts the notification permission check, and subclasses call super first.
     */
    protected void getLocation() {
        LocationProvider.get().locationPermissionGranted();
        BaseMainActivityPermissionsDispatcher.allowNotificationsWithPermissionCheck(this);
    }

    /**
     * Both denial hooks still go on to the notification permission check, so that request still
     * happens when location is refused.
     */
    protected void locationPermissionDenied() {
        BaseMainActivityPermissionsDispatcher.allowNotificationsWithPermissionCheck(this);
    }

    protected void locationPermissionPermanentlyDenied() {
        BaseMainActivityPermissionsDispatcher.allowNotificationsWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher route the result by request code to the outcome hooks above.
        BaseMainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the same instance on every call, creating it only the first time.
     */
    protected Fragment getRoutesFragment() {
        if (routesFragment == null) {
            routesFragment = RoutesFragment.newInstance();
        }
        return routesFragment;
    }

    protected Fragment getFreestyleFragment() {
        if (startFreestyleFragment == null) {
            startFreestyleFragment = StartFreestyleFragment.newInstance();
        }
        return startFreestyleFragment;
    }

    /**
     * Detaches the selection listener; both subclasses reattach it in onResume, so clicks work
     * again once the activity resumes.
     */
    public void blockNavigationViewClicks() {
        bottomNavigationView.setOnNavigationItemSelectedListener(null);
    }

    /**
     * Called when notification permission is held or newly granted; it does nothing in this class,
     * and neither shown subclass overrides it.
     */
    protected void allowNotifications() {

    }
}
