/*
 * Runs two activity actions behind runtime permission checks: GPX file export needs write access
 * to external storage, and arrival selection needs both location permissions. Each check either
 * calls the action at once or asks the user under its own request code. onRequestPermissionsResult
 * uses that code to finish the matching action or to report the refusal.
 */
package at.vao.radlkarte.feature.routedetail;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RouteDetailActivityPermissionsDispatcher {
    private static final int REQUEST_ARRIVALSELECTED = 6;

    private static final String[] PERMISSION_ARRIVALSELECTED = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private static final int REQUEST_CREATEGPXFILE = 7;

    private static final String[] PERMISSION_CREATEGPXFILE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private RouteDetailActivityPermissionsDispatcher() {
    }

    static void createGpxFileWithPermissionCheck(RouteDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CREATEGPXFILE)) {
            target.createGpxFile();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CREATEGPXFILE, REQUEST_CREATEGPXFILE);
        }
    }

    static void arrivalSelectedWithPermissionCheck(RouteDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ARRIVALSELECTED)) {
            target.arrivalSelected();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ARRIVALSELECTED, REQUEST_ARRIVALSELECTED);
        }
    }

    /**
     * Results reach this method only when the activity passes its permission callback in. For
     * location, a grant runs the action, a refusal with no rationale to show is reported as
     * never-ask-again, and any other refusal is reported as a plain denial. A storage refusal that
     * still has a rationale to show does nothing.
     */
    static void onRequestPermissionsResult(RouteDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ARRIVALSELECTED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.arrivalSelected();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ARRIVALSELECTED)) {
                    target.locationPermissionNeverAskAgain();
                } else {
                    target.locationPermissionDenied();
                }
                break;
            case REQUEST_CREATEGPXFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.createGpxFile();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CREATEGPXFILE)) {
                    target.externalStorageNeverAskAgain();
                }
                break;
            default:
                break;
        }
    }
}
