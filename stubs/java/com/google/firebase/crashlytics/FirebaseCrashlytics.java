// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), which needs a Firebase project and its backend: writes to the log instead.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

/** Writes breadcrumbs and non-fatal exceptions to the Android log. */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(@NonNull String message) {
        Log.i(TAG, message);
    }

    public void recordException(@NonNull Throwable throwable) {
        Log.e(TAG, "non-fatal exception recorded", throwable);
    }
}
