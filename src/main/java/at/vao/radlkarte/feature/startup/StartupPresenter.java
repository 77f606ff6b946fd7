/*
 * Keeps one presenter for the whole process. It posts a single runnable 800 ms after
 * startDelayedStartup, and the runnable tells the attached view to proceed. The view is attached
 * and detached around each resume and pause. cancelDelayedStartup removes the pending runnable and
 * drops the handler.
 */
package at.vao.radlkarte.feature.startup;

import android.os.Handler;
import android.util.Log;

public final class StartupPresenter implements StartupContract.Presenter {

    private static final String TAG = "StartupPresenter";
    private static StartupContract.Presenter Instance;

    private StartupContract.View view;
    private Handler handler;

    private static final int SPLASH_DELAY_IN_MS = 800;

    /**
     * Lazily creates the shared presenter instance
     *
     * @return the StartupPresenter instance
     */
    static StartupContract.Presenter get() {

        if (Instance == null) {
            Instance = new StartupPresenter();
        }

        return Instance;
    }

    /**
     * Private Constructor
     */
    private StartupPresenter() {
    }

    @Override
    public void takeView(StartupContract.View view) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }

    // splash handling
    private final Runnable endSplashRunnable = new Runnable() {
        @Override
        public void run() {

            Log.v(TAG, "[calling proceed...]");
            // Removing this runnable from the handler also clears any second post of it that is
            // still queued.
            if (handler!=null) {
                handler.removeCallbacks(this);
            }

            // With no view attached the tick is lost, not queued; proceeding then needs a later
            // startDelayedStartup call.
            if (view!=null) {
                view.proceed();
            }
        }
    };

    @Override
    public void startDelayedStartup() {
        // A new Handler binds to the calling thread's looper, and each call replaces the handler
        // that cancelDelayedStartup will clear.
        handler = new Handler();
        handler.postDelayed(endSplashRunnable, SPLASH_DELAY_IN_MS);
    }

    @Override
    public void cancelDelayedStartup() {
        if (handler!=null) {
            handler.removeCallbacks(endSplashRunnable);
            handler = null;
        }
    }
}
