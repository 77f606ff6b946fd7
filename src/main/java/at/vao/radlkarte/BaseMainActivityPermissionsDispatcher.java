/*
 * Routes the location and notification permission checks for BaseMainActivity. Each
 * WithPermissionCheck method calls the activity hook directly when the listed permissions are
 * held, or asks the system and returns. The activity forwards the system's answer to
 * onRequestPermissionsResult, which uses the request code to pick the outcome hook.
 */
package at.vao.radlkarte;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BaseMainActivityPermissionsDispatcher {
  /**
   * Request codes 1 and 0 must stay distinct, as they are the only way onRequestPermissionsResult
   * tells the two requests apart.
   */
  private static final int REQUEST_GETLOCATION = 1;

  /**
   * Fine and coarse location are requested together in one dialog.
   */
  private static final String[] PERMISSION_GETLOCATION =
          new String[] {
                  Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
          };

  private static final int REQUEST_ALLOWNOTIFICATIONS = 0;

  private static final String[] PERMISSION_ALLOWNOTIFICATIONS =
          new String[] { Manifest.permission.POST_NOTIFICATIONS };

  private BaseMainActivityPermissionsDispatcher() {
  }

  static void getLocationWithPermissionCheck(@NonNull BaseMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static void allowNotificationsWithPermissionCheck(@NonNull BaseMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ALLOWNOTIFICATIONS)) {
      target.allowNotifications();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ALLOWNOTIFICATIONS, REQUEST_ALLOWNOTIFICATIONS);
    }
  }

  static void onRequestPermissionsResult(@NonNull BaseMainActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLocation();
        } else {
          // After a refusal, a false rationale flag means the system will not show the dialog
          // again, which is treated as permanent denial; true means the user can be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
            target.locationPermissionPermanentlyDenied();
          } else {
            target.locationPermissionDenied();
          }
        }
        break;
      case REQUEST_ALLOWNOTIFICATIONS:
        // A refused notification permission calls no hook.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.allowNotifications();
        }
        break;
      default:
        break;
    }
  }
}
