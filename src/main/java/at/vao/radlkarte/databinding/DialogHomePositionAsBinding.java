/*
 * Binds the dialog_home_position_as layout: a ConstraintLayout root holding a close image, three
 * buttons, a Group, three further images, a text view and a plain View. bind resolves all ten by
 * id in a fixed order and builds the binding only if every lookup succeeds. The first failure ends
 * the search and raises a NullPointerException carrying the resource name. Both inflate methods
 * end in bind, so the same check applies to new and existing view trees.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class DialogHomePositionAsBinding implements ViewBinding {
  /**
   * The cast in bind requires the root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionHomePositionAsClose;

  @NonNull
  public final Button actionHomePositionAsStart;

  @NonNull
  public final Button actionHomePositionAsStop;

  @NonNull
  public final Button actionHomePositionAsVia;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to every view it references, so those
   * views can be shown or hidden together.
   */
  @NonNull
  public final Group groupVia;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView outputHomePositionAs;

  /**
   * Typed only as View, so callers must cast it to use any subclass methods.
   */
  @NonNull
  public final View view;

  /**
   * Private; instances come only from bind after all ten checks.
   */
  private DialogHomePositionAsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionHomePositionAsClose, @NonNull Button actionHomePositionAsStart,
      @NonNull Button actionHomePositionAsStop, @NonNull Button actionHomePositionAsVia,
      @NonNull Group groupVia, @NonNull ImageView imageView, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull TextView outputHomePositionAs,
      @NonNull View view) {
    this.rootView = rootView;
    this.actionHomePositionAsClose = actionHomePositionAsClose;
    this.actionHomePositionAsStart = actionHomePositionAsStart;
    this.actionHomePositionAsStop = actionHomePositionAsStop;
    this.actionHomePositionAsVia = actionHomePositionAsVia;
    this.groupVia = groupVia;
    this.imageView = imageView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.outputHomePositionAs = outputHomePositionAs;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomePositionAsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the XML root's layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomePositionAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own root is returned. Attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_home_position_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomePositionAsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The checks run in this order, and the first absent id is the one reported. For example, if
      // both group_via and view are missing, group_via is named.
      id = R.id.action_home_position_as_close;
      ImageView actionHomePositionAsClose = ViewBindings.findChildViewById(rootView, id);
      if (actionHomePositionAsClose == null) {
        break missingId;
      }

      id = R.id.action_home_position_as_start;
      Button actionHomePositionAsStart = ViewBindings.findChildViewById(rootView, id);
      if (actionHomePositionAsStart == null) {
        break missingId;
      }

      id = R.id.action_home_position_as_stop;
      Button actionHomePositionAsStop = ViewBindings.findChildViewById(rootView, id);
      if (actionHomePositionAsStop == null) {
        break missingId;
      }

      id = R.id.action_home_position_as_via;
      Button actionHomePositionAsVia = ViewBindings.findChildViewById(rootView, id);
      if (actionHomePositionAsVia == null) {
        break missingId;
      }

      id = R.id.group_via;
      // Only the Group itself is required here; the views it references are not checked by this
      // lookup.
      Group groupVia = ViewBindings.findChildViewById(rootView, id);
      if (groupVia == null) {
        break missingId;
      }

      id = R.id.imageView;
      // imageView, imageView1 and imageView2 are separate ids and each is required. Losing any one
      // of them aborts the whole bind.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.output_home_position_as;
      TextView outputHomePositionAs = ViewBindings.findChildViewById(rootView, id);
      if (outputHomePositionAs == null) {
        break missingId;
      }

      id = R.id.view;
      // Typed as plain View, so any view type with this id passes. This lookup can fail only
      // through the missing-id path.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new DialogHomePositionAsBinding((ConstraintLayout) rootView, actionHomePositionAsClose,
          actionHomePositionAsStart, actionHomePositionAsStop, actionHomePositionAsVia, groupVia,
          imageView, imageView1, imageView2, outputHomePositionAs, view);
    }
    // The id holds the last id looked up, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
