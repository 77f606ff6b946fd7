package at.vao.radlkarte.common

import android.util.Log
import at.vao.radlkarte.application.RadlkarteApplication
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.gson.Gson

object FirebaseRemoteConfigVersionHelper {

    private const val TAG = "FirebaseRemoteConfigVersionHelper"
    private const val KEY_UPDATE_SUMMARY = "android_version_number_summary"
    private const val KEY_TEST_UPDATE_SUMMARY = "android_test_version_number_summary"

    /**
     * Returns the update priority of the most important update between the current version and [AppUpdateInfo.availableVersionCode]
     *
     * @param googleUpdateInfo the update info from Google
     * @return highest priority of all current updates, or 0 if there are none
     */
    fun getHighestUpdatePriority(googleUpdateInfo: AppUpdateInfo) : Int {
        val remoteUpdateString = RadlkarteApplication.get().firebaseRemoteConfig().getString(KEY_UPDATE_SUMMARY)

        val remoteUpdate =
            Gson().fromJson(remoteUpdateString, FirebaseRemoteConfigUpdatesEntity::class.java)
        Log.v(TAG, "Loaded Firebase Remote Updates: $remoteUpdate")

        val installedVersionCode = RadlkarteApplication.get().let {
            @Suppress("DEPRECATION")
            it.packageManager.getPackageInfo(it.packageName, 0).versionCode
        }

        // Keeps entries from version 148 that are newer than the installed version, up to and
        // including the version Google offers. Announced versions above that are not counted.
        val currentUpdates =
            remoteUpdate.versions
                .filter { it.versionCode >= 148 && it.versionCode > installedVersionCode && it.versionCode <= googleUpdateInfo.availableVersionCode() }

        // Ties keep the first entry, and an empty list gives null, hence 0 below. Example:
        // available 152 with entries 150→3, 152→4, 153→5 gives 4.
        val kingOfTheUpdates = currentUpdates.maxByOrNull { it.priority }
        Log.v(TAG, "Most Important Update: $kingOfTheUpdates")

        return kingOfTheUpdates?.priority ?: 0
    }
}
