/*
 * Picks a window helper for the device's API level that colours the status bar and looks up system
 * bar heights. util() builds a new helper on each call. On API 23 and up it also sets or clears
 * the light-status-bar flag, on 21 and 22 it sets the colour, and below that it only checks the
 * activity. Each level calls its parent's setStatusBarColor first, so the checks run as a chain.
 * Heights come from the platform's dimen resources in pixels and are null when they can't be
 * found.
 */
package at.vao.radlkarte.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import at.vao.radlkarte.application.RadlkarteApplication;

public class Window {

    /**
     * The helpers are inner (non-static) classes, so they need a Window instance. Each call
     * returns a fresh object, which holds no state.
     */
    public Util util() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new WindowUtilSdk23();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WindowUtilSdk21();
        } else {
            return new WindowUtil();
        }
    }

    public interface Util {

        /**
         * Null when no software navigation bar is detected or the platform has no matching
         * dimension resource.
         */
        Integer getSoftwareNavigationBarHeight();

        void setStatusBarColor(Activity activity, int color, boolean lightColor);

        Integer getStatusBarHeight();
    }


    /**
     * Calls super first, so the null check and colour run before the flags change. The light
     * branch sets only this bit, while the other branch clears only this bit; both keep the
     * rest.
     */
    private class WindowUtilSdk23 extends WindowUtilSdk21 implements Util {

        @Override
        public void setStatusBarColor(Activity activity, int color, boolean lightColor) {
            super.setStatusBarColor(activity, color, lightColor);
            if (lightColor) {
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    private class WindowUtilSdk21 extends WindowUtil implements Util {

        @Override
        public void setStatusBarColor(Activity activity, int color, boolean lightColor) {
            super.setStatusBarColor(activity, color, lightColor);
            // color is a colour resource id that ContextCompat resolves, not an ARGB value.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    private class WindowUtil implements Util {


        @Override
        public void setStatusBarColor(Activity activity, int color, boolean lightColor) {
            // This null check at the base of the chain runs before any subclass touches the
            // window.
            if (activity == null) {
                throw new IllegalArgumentException("Activity must not be null!");
            }
        }

        @Override
        public Integer getStatusBarHeight() {
            int result = 0;
            // getIdentifier returns 0 when the resource is missing, so only a positive id is read.
            // Otherwise null tells callers the height is unknown rather than zero.
            int resourceId = RadlkarteApplication.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = RadlkarteApplication.get().getResources().getDimensionPixelSize(resourceId);
            } else {
                return null;
            }
            return result;
        }

        @Override
        public Integer getSoftwareNavigationBarHeight() {

            // Without a software bar there is no height to report, even if the resource exists.
            if (!isSoftwareNavigationBarUsed()) {
                return null;
            }

            int result = 0;
            int resourceId = RadlkarteApplication.get().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = RadlkarteApplication.get().getResources().getDimensionPixelSize(resourceId);
            } else {
                return null;
            }
            return result;
        }

        /**
         * Detects a software navigation bar by comparing the full screen with the area apps are
         * given. For example, a real height of 1920 against a displayed height of 1794 leaves 126
         * pixels, so the result is true. Any difference in width or in height counts.
         */
        private boolean isSoftwareNavigationBarUsed() {

            WindowManager windowManager = (WindowManager) RadlkarteApplication.get().getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();

            // Get real screen resolution
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            // Get displayed screen resolution
            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            // Check navigation bar visibility
            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        }
    }
}
