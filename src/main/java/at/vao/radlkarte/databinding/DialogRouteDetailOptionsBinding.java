/*
 * Wraps the route detail options dialog layout, a LinearLayout root holding an ImageView close
 * control and three Buttons, and exposes each as a final field. Callers inflate the layout through
 * either inflate method or hand an existing tree to bind; both routes end in bind. bind looks up
 * the four ids in order and builds the object only when all are present, otherwise throwing with
 * the first missing id's resource name.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class DialogRouteDetailOptionsBinding implements ViewBinding {
  /**
   * getRoot returns this instance typed as LinearLayout, so callers can use the root directly as
   * the dialog's content view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionRouteDetailOptionsClose;

  @NonNull
  public final Button actionRouteDetailOptionsGpxExport;

  @NonNull
  public final Button actionRouteDetailOptionsMakeOffline;

  @NonNull
  public final Button actionRouteDetailOptionsRemoveOffline;

  /**
   * Private, so bind is the only way to construct this, and bind passes only non-null lookups,
   * which keeps all four fields non-null.
   */
  private DialogRouteDetailOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionRouteDetailOptionsClose,
      @NonNull Button actionRouteDetailOptionsGpxExport,
      @NonNull Button actionRouteDetailOptionsMakeOffline,
      @NonNull Button actionRouteDetailOptionsRemoveOffline) {
    this.rootView = rootView;
    this.actionRouteDetailOptionsClose = actionRouteDetailOptionsClose;
    this.actionRouteDetailOptionsGpxExport = actionRouteDetailOptionsGpxExport;
    this.actionRouteDetailOptionsMakeOffline = actionRouteDetailOptionsMakeOffline;
    this.actionRouteDetailOptionsRemoveOffline = actionRouteDetailOptionsRemoveOffline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRouteDetailOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, so parent only supplies layout parameters, then adds the view when
   * attachToParent is true; in that case parent must not be null, since addView is called on it.
   */
  @NonNull
  public static DialogRouteDetailOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_route_detail_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouteDetailOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out of this labeled block with id still set to the failed lookup,
    // skipping the constructor call; because lookups run in order, only the earliest missing view
    // is reported.
    missingId: {
      id = R.id.action_route_detail_options_close;
      ImageView actionRouteDetailOptionsClose = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailOptionsClose == null) {
        break missingId;
      }

      id = R.id.action_route_detail_options_gpx_export;
      Button actionRouteDetailOptionsGpxExport = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailOptionsGpxExport == null) {
        break missingId;
      }

      id = R.id.action_route_detail_options_make_offline;
      Button actionRouteDetailOptionsMakeOffline = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailOptionsMakeOffline == null) {
        break missingId;
      }

      id = R.id.action_route_detail_options_remove_offline;
      Button actionRouteDetailOptionsRemoveOffline = ViewBindings.findChildViewById(rootView, id);
      if (actionRouteDetailOptionsRemoveOffline == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException even when all four child views exist.
      return new DialogRouteDetailOptionsBinding((LinearLayout) rootView,
          actionRouteDetailOptionsClose, actionRouteDetailOptionsGpxExport,
          actionRouteDetailOptionsMakeOffline, actionRouteDetailOptionsRemoveOffline);
    }
    // Turns the stored id into a resource name of the form
    // package:id/action_route_detail_options_close, so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
