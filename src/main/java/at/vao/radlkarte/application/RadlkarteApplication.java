/*
 * Application entry point that builds the app-wide objects once in onCreate and hands them out
 * through accessors, reached from anywhere via the static get(). Startup sets up the repository,
 * the Room database, location, text-to-speech, the Play in-app update manager, the Mapbox access
 * token, a measuring HTTP client for Mapbox and Firebase Remote Config. The flexible-update flow
 * runs across three steps: registerFlexibleAppUpdateListener starts listening, the listener reacts
 * to a finished download by unregistering itself and showing a dialog on the navigator's current
 * activity, and the dialog's button completes the install.
 */
package at.vao.radlkarte.application;

import androidx.room.Room;

import at.vao.radlkarte.R;
import at.vao.radlkarte.common.LocationProvider;
import at.vao.radlkarte.common.TTSHelper;
import at.vao.radlkarte.common.TileLoadingInterceptor;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.data.RadlkarteRepositoryFactory;
import at.vao.radlkarte.data.db.RadlkarteDatabase;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.mogree.support.application.CoreApplication;
import com.mogree.support.application.analytics.Analytics;
import com.mogree.support.connectivity.Connectivity;
import com.mogree.support.connectivity.ConnectivityOverwatch;

import java.util.List;

import okhttp3.OkHttpClient;

public final class RadlkarteApplication extends CoreApplication {
    private RadlkarteRepository repository;
    private RadlkarteUiNavigator radlkarteUiNavigator;
    private RadlkarteDatabase database;
    private TTSHelper ttsHelper;
    private AppUpdateManager appUpdateManager;
    private static RadlkarteApplication instance;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private boolean updateListenerRegistered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps so get() already returns this object while they run; before
        // onCreate has run, get() returns null.
        instance = this;
        repository = RadlkarteRepositoryFactory.get(this);
        // Each migration moves the schema one version, from 1 up to 6, so Room can upgrade a
        // database from any of those versions in steps.
        database = Room.databaseBuilder(
                this,
                RadlkarteDatabase.class,
                getString(R.string.app_database_name))
                .addMigrations(RadlkarteDatabase.MIGRATION_1_2, RadlkarteDatabase.MIGRATION_2_3,
                        RadlkarteDatabase.MIGRATION_3_4, RadlkarteDatabase.MIGRATION_4_5, RadlkarteDatabase.MIGRATION_5_6)
                .build();
        LocationProvider.init();
        ttsHelper = new TTSHelper(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The Mapbox instance must exist with its access token before any map view is created.
        Mapbox.getInstance(getApplicationContext(), getString(R.string.accessToken));
        setUpTileLoadingMeasurement();
        setupFirebaseRemoteConfig();
    }

    public static RadlkarteApplication get() {
        return instance;
    }

    private void setupFirebaseRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetchAndActivate();
    }

    public AppUpdateManager updateManager() {
        return appUpdateManager;
    }

    @Override
    protected RadlkarteUiNavigator setupUiNavigator() {
        radlkarteUiNavigator = new RadlkarteNavigator();
        return radlkarteUiNavigator;
    }

    @Override
    protected Connectivity setupConnectivity() {
        return ConnectivityOverwatch.getOverwatch(this);
    }

    @Override
    protected List<Analytics> setupAnalytics() {
        return null;
    }

    public RadlkarteRepository repository() {
        return repository;
    }

    public RadlkarteUiNavigator navigator() {
        return radlkarteUiNavigator;
    }

    public RadlkarteDatabase db() {
        return database;
    }

    public TTSHelper tts() {
        return ttsHelper;
    }

    public FirebaseRemoteConfig firebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }

    public void registerFlexibleAppUpdateListener() {
        appUpdateManager.registerListener(flexibeUpdateListener);
        // The flag stays true after the listener is unregistered, so isFlexibleUpdate reports that
        // a flexible flow was started, not that it is still listening.
        updateListenerRegistered = true;
    }

    public boolean isFlexibleUpdate() {
        return updateListenerRegistered;
    }

    public void unregisterFlexibleAppUpdateListener() {
        appUpdateManager.unregisterListener(flexibeUpdateListener);
    }

    private final InstallStateUpdatedListener flexibeUpdateListener = installState -> {
        // Only a finished download matters; the listener unregisters itself first so the dialog is
        // shown once per registration.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            unregisterFlexibleAppUpdateListener();
            showUpdateDownloadedDialog();
        }
    };

    public void showUpdateDownloadedDialog() {
        // Nothing is shown without a current activity on the navigator; the dialog is not
        // cancelable, so it stays until the button lets Play install the update and restart the
        // app.
        if (navigator().getActivity() != null) {
            new MaterialAlertDialogBuilder(navigator().getActivity())
                    .setTitle(R.string.update_downloaded_dialog_title)
                    .setMessage(R.string.update_downloaded_dialog_message)
                    .setPositiveButton(getString(R.string.update_downloaded_dialog_positive),
                            (dialog, which) -> appUpdateManager.completeUpdate())
                    .setCancelable(false)
                    .show();
        }
    }

    private void setUpTileLoadingMeasurement() {
        // Replaces the HTTP client Mapbox uses so its requests pass through
        // TileLoadingInterceptor; as a network interceptor it sees only requests that reach the
        // network, not responses served from cache.
        HttpRequestUtil.setOkHttpClient(new OkHttpClient.Builder()
                .addNetworkInterceptor(new TileLoadingInterceptor())
                .build());
    }
}
