/*
 * Binds the dialog_freestyle_options layout: a LinearLayout root with a close image and three
 * buttons. bind checks the four children in a fixed order. It either returns a binding holding all
 * four or throws with the resource name of the first absent id. Both inflate methods end in bind,
 * so freshly inflated views go through the same check as existing ones.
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

public final class DialogFreestyleOptionsBinding implements ViewBinding {
  /**
   * The cast in bind requires a LinearLayout root; any other root type fails with
   * ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionFreestyleOptionsClose;

  @NonNull
  public final Button actionFreestyleOptionsGpxExport;

  @NonNull
  public final Button actionFreestyleOptionsMakeOffline;

  @NonNull
  public final Button actionFreestyleOptionsRemoveOffline;

  /**
   * Private, so a binding exists only once bind has found every view.
   */
  private DialogFreestyleOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionFreestyleOptionsClose,
      @NonNull Button actionFreestyleOptionsGpxExport,
      @NonNull Button actionFreestyleOptionsMakeOffline,
      @NonNull Button actionFreestyleOptionsRemoveOffline) {
    this.rootView = rootView;
    this.actionFreestyleOptionsClose = actionFreestyleOptionsClose;
    this.actionFreestyleOptionsGpxExport = actionFreestyleOptionsGpxExport;
    this.actionFreestyleOptionsMakeOffline = actionFreestyleOptionsMakeOffline;
    this.actionFreestyleOptionsRemoveOffline = actionFreestyleOptionsRemoveOffline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreestyleOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the XML root's layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreestyleOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout itself. It is attached afterwards, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_freestyle_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreestyleOptionsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The close image is checked first. If it and a button are both missing, the error names the
      // close id.
      id = R.id.action_freestyle_options_close;
      ImageView actionFreestyleOptionsClose = ViewBindings.findChildViewById(rootView, id);
      if (actionFreestyleOptionsClose == null) {
        break missingId;
      }

      id = R.id.action_freestyle_options_gpx_export;
      // The assignment casts to Button. A view with this id of another type throws
      // ClassCastException here instead of taking the missing-id path.
      Button actionFreestyleOptionsGpxExport = ViewBindings.findChildViewById(rootView, id);
      if (actionFreestyleOptionsGpxExport == null) {
        break missingId;
      }

      id = R.id.action_freestyle_options_make_offline;
      Button actionFreestyleOptionsMakeOffline = ViewBindings.findChildViewById(rootView, id);
      if (actionFreestyleOptionsMakeOffline == null) {
        break missingId;
      }

      id = R.id.action_freestyle_options_remove_offline;
      Button actionFreestyleOptionsRemoveOffline = ViewBindings.findChildViewById(rootView, id);
      if (actionFreestyleOptionsRemoveOffline == null) {
        break missingId;
      }

      return new DialogFreestyleOptionsBinding((LinearLayout) rootView,
          actionFreestyleOptionsClose, actionFreestyleOptionsGpxExport,
          actionFreestyleOptionsMakeOffline, actionFreestyleOptionsRemoveOffline);
    }
    // Converts the id held at the failed check into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
