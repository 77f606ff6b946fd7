/*
 * Wraps GPX export in a runtime request for write access to external storage. If access is already
 * granted, the export runs at once; otherwise the route is kept in a pending request and the
 * system dialog is shown. When the fragment passes on the result, a grant runs the pending export
 * and a denial without rationale shows the settings dialog. The pending request is cleared
 * whenever a result with this request code arrives.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import at.vao.radlkarte.domain.interfaces.FreestyleRoute;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class FreestyleListFragmentPermissionsDispatcher {

    private static final int REQUEST_CREATEGPXFILE = 5;

    private static final String[] PERMISSION_CREATEGPXFILE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds at most one pending export: a second request before the first result replaces it, so
     * only the latest route gets exported.
     */
    private static GrantableRequest PENDING_CREATEGPXFILE;

    private FreestyleListFragmentPermissionsDispatcher() {
    }

    static void createGpxFileWithPermissionCheck(FreestyleListFragment target, FreestyleRoute route) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_CREATEGPXFILE)) {
            target.createGpxFile(route);
        } else {
            // Stored before the request so the route is still available when the asynchronous
            // result arrives.
            PENDING_CREATEGPXFILE = new FreestyleListFragmentCreateGpxFilePermissionRequest(target, route);
            target.requestPermissions(PERMISSION_CREATEGPXFILE, REQUEST_CREATEGPXFILE);
        }
    }

    static void onRequestPermissionsResult(FreestyleListFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CREATEGPXFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CREATEGPXFILE != null) {
                        PENDING_CREATEGPXFILE.grant();
                    }
                } else {

                    // After a denial, a false rationale flag usually means the user chose not to
                    // be asked again, so only the app settings page can grant access now.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CREATEGPXFILE)) {
                        target.externalStorageNeverAskAgain();
                    }

                }
                // Cleared for both outcomes, so a later result can't run an outdated export.
                PENDING_CREATEGPXFILE = null;
                break;
            default:
                break;
        }
    }

    private static final class FreestyleListFragmentCreateGpxFilePermissionRequest implements GrantableRequest {

        /**
         * Weak, so the static pending request doesn't keep a destroyed fragment in memory; grant
         * and proceed do nothing once the fragment is gone.
         */
        private final WeakReference<FreestyleListFragment> weakTarget;

        private final FreestyleRoute route;

        private FreestyleListFragmentCreateGpxFilePermissionRequest(FreestyleListFragment target, FreestyleRoute route) {
            this.weakTarget = new WeakReference<>(target);
            this.route = route;
        }

        @Override
        public void proceed() {
            FreestyleListFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_CREATEGPXFILE, REQUEST_CREATEGPXFILE);
        }

        @Override
        public void grant() {
            FreestyleListFragment target = weakTarget.get();
            if (target == null) return;
            target.createGpxFile(route);
        }

        /**
         * Nothing is held that would need undoing on cancel.
         */
        @Override
        public void cancel() {
        }
    }
}
