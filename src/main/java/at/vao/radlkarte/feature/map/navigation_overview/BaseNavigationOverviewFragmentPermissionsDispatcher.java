/*
 * Runs BaseNavigationOverviewFragment's createGpxFile and checkLocation only while their
 * permissions are held. Each check method calls the action directly or asks for the permissions
 * under its own request code; the fragment must forward its permission result to
 * onRequestPermissionsResult, which resumes the action once granted or reports a permanent denial.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class BaseNavigationOverviewFragmentPermissionsDispatcher {
  /**
   * The request codes tell the two requests apart in onRequestPermissionsResult, so they must
   * differ.
   */
  private static final int REQUEST_CREATEGPXFILE = 0;

  /**
   * The GPX action needs both storage permissions.
   */
  private static final String[] PERMISSION_CREATEGPXFILE =
          new String[] {
                  Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
          };

  private static final int REQUEST_CHECKLOCATION = 1;

  private static final String[] PERMISSION_CHECKLOCATION =
          new String[] { Manifest.permission.ACCESS_FINE_LOCATION };

  private BaseNavigationOverviewFragmentPermissionsDispatcher() {
  }

  static void createGpxFileWithPermissionCheck(@NonNull BaseNavigationOverviewFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CREATEGPXFILE)) {
      target.createGpxFile();
    } else {
      // Requested through the fragment, so the answer arrives in the fragment's
      // onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_CREATEGPXFILE, REQUEST_CREATEGPXFILE);
    }
  }

  static void checkLocationWithPermissionCheck(@NonNull BaseNavigationOverviewFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CHECKLOCATION)) {
      target.checkLocation();
    } else {
      target.requestPermissions(PERMISSION_CHECKLOCATION, REQUEST_CHECKLOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull BaseNavigationOverviewFragment target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CREATEGPXFILE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.createGpxFile();
        } else {
          // After a denial, no rationale to show means the user chose not to be asked again; a
          // plain denial does nothing.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CREATEGPXFILE)) {
            target.externalStorageNeverAskAgain();
          }
        }
        break;
      case REQUEST_CHECKLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLOCATION)) {
            target.onUserLocationNeverAskAgain();
          }
        }
        break;
      // Request codes from other requests are ignored.
      default:
        break;
    }
  }
}
