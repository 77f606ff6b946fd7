/*
 * Shows a splash screen that first asks the app update manager for pending update info and then,
 * through the presenter, moves on to the main screen after a short delay. On resume the activity
 * attaches itself to the shared presenter. Depending on the update priority from the remote-config
 * helper and on what the store allows, it then shows a restart dialog, opens an immediate or
 * flexible update flow, or starts the delayed startup directly. The updateFlowOpen flag is set
 * when a flow is launched and cleared when its result arrives, and it keeps onStop from finishing
 * the activity while the update screen covers it. The presenter later calls proceed, which picks
 * the main screen and finishes the splash.
 */
package at.vao.radlkarte.feature.startup;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import at.vao.radlkarte.MainActivity;
import at.vao.radlkarte.R;
import at.vao.radlkarte.RouteMainActivity;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.FirebaseRemoteConfigVersionHelper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.mogree.support.application.CoreActivity;

public class StartupActivity extends CoreActivity implements StartupContract.View {

    private static final String TAG = "StartupActivity";
    /**
     * Request code that ties the result in onActivityResult to the update flow launched in
     * onResume.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 94823;

    /**
     * Shared presenter that outlives this activity, so the view must be attached in onResume and
     * detached in onPause.
     */
    private final StartupContract.Presenter presenter = StartupPresenter.get();

    /**
     * True from launching an update flow until its result arrives; onStop reads it to decide
     * whether to finish.
     */
    private boolean updateFlowOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached before the asynchronous update check starts, so a proceed posted later by the
        // presenter reaches this activity.
        presenter.takeView(this);

        // Runs once the update info task completes. Every path that does not return early ends in
        // startDelayedStartup, so a failed task or an absent update never blocks the splash.
        RadlkarteApplication.get().updateManager().getAppUpdateInfo().addOnCompleteListener(task -> {

            Log.v(TAG, "App Update Complete listener called");

            if (task.isSuccessful()) {
                Log.v(TAG, "App Update Complete listener successful");

                AppUpdateInfo info = task.getResult();
                int updatePriority = FirebaseRemoteConfigVersionHelper.INSTANCE.getHighestUpdatePriority(info);

                Log.v(TAG, "App Update Info Item: " + getUpdateInfoAsString(info, updatePriority));

                // An update already downloaded only needs a restart, so neither a new flow nor the
                // delayed startup is started here.
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    Log.v(TAG, "App Update already downloaded, show Restart dialog");

                    RadlkarteApplication.get().showUpdateDownloadedDialog();
                    return;
                }

                if ((info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) ||
                        (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)) {

                    Log.v(TAG, "App Update available or running");

                    // Priority 4 or higher requests an immediate flow if the store allows it.
                    // Priority 1 to 3, or a high priority whose immediate type is not allowed,
                    // falls to the flexible branch. For example, priority 5 with immediate not
                    // allowed opens a flexible flow, and priority 0 skips both and proceeds.
                    if (updatePriority >= 4 /* high priority */ && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                        Log.v(TAG, "App Update is immediate");

                        try {
                            // Request the update.
                            RadlkarteApplication.get().updateManager().startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this,
                                    APP_UPDATE_REQUEST_CODE);
                            updateFlowOpen = true;
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            // If the flow cannot be launched, control falls through to the delayed
                            // startup at the end of the listener.
                            e.printStackTrace();
                        }
                    } else if (updatePriority >= 1 /* low priority */) {
                        Log.v(TAG, "App Update is Flexible");

                        // Registered before the flow is launched, so progress of the flexible
                        // download is tracked from its start.
                        RadlkarteApplication.get().registerFlexibleAppUpdateListener();

                        try {
                            // Request the update.
                            RadlkarteApplication.get().updateManager().startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this,
                                    APP_UPDATE_REQUEST_CODE);
                            updateFlowOpen = true;

                            // A flexible update runs alongside the app, so startup continues at
                            // once, unlike the immediate branch, which returns and waits for the
                            // flow result.
                            presenter.startDelayedStartup();
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // do not block startup on app update issues, but skip the update instead
            Log.v(TAG, "No app update necessary, start delayed startup");
            presenter.startDelayedStartup();
        });
    }

    /**
     * Builds a multi-line summary of the update info and the remote priority, used only for
     * logging.
     */
    private String getUpdateInfoAsString(AppUpdateInfo info, int remoteUpdatePriority) {

        return "Flexible Update Allowed: " + info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) +
                "\nImmediate Update Allowed: " + info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) +
                "\nUpdate Priority: " + info.updatePriority() +
                "\nUpdate Priority of Firebase Config: " + remoteUpdatePriority +
                "\nUpdate Availability: " + info.updateAvailability() +
                "\nInstall Status: " + info.installStatus() +
                "\nAvailabile Version Code: " + info.availableVersionCode() +
                "\nDownload Size:" + info.totalBytesToDownload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            Log.v(TAG, "App Update Result received. Result Code is " + resultCode + "\n Intent is " + data);
            updateFlowOpen = false;

            // When the application does not report a flexible update, any result other than
            // RESULT_OK closes the splash, so a declined immediate update does not continue to the
            // main screen.
            if (resultCode != RESULT_OK && !RadlkarteApplication.get().isFlexibleUpdate()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // Once detached, a delayed proceed that fires while paused is skipped by the presenter's
        // null check.
        presenter.dropView();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Cancelled first, so the pending runnable cannot open the main screen after the user has
        // chosen to leave.
        presenter.cancelDelayedStartup();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the splash screen ends it, unless an update flow is open over it, so it never
        // stays in the back stack.
        presenter.cancelDelayedStartup();
        if (!updateFlowOpen) {
            finish();
        }
    }

    @Override
    public void proceed() {

        // omit, if Activity is in the state of 'isFinishing'
        if (isFinishing()) {
            return;
        }


        final Intent intent;

        // A resource flag chooses between the route-enabled main screen and the plain one, so the
        // target can differ per resource configuration.
        if (getResources().getBoolean(R.bool.has_route_support)) {
            intent = new Intent(this, RouteMainActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so pressing back on the main screen
        // does not return here.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
