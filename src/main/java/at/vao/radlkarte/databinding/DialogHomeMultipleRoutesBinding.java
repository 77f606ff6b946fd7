/*
 * Binds the dialog_home_multiple_routes layout, exposing a close image and a RecyclerView under a
 * ConstraintLayout root. inflate passes the new tree to bind. bind requires both children and
 * throws, naming the first one it cannot find.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class DialogHomeMultipleRoutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final RecyclerView listMultipleRoutes;

  /**
   * Private; only bind constructs it, after both lookups succeed.
   */
  private DialogHomeMultipleRoutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionClose, @NonNull RecyclerView listMultipleRoutes) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.listMultipleRoutes = listMultipleRoutes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeMultipleRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeMultipleRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand. attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_home_multiple_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeMultipleRoutesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked first, so when both views are missing the error names action_close.
      id = R.id.action_close;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.list_multiple_routes;
      // Only the view is found here. This class sets neither an adapter nor a layout manager on
      // it.
      RecyclerView listMultipleRoutes = ViewBindings.findChildViewById(rootView, id);
      if (listMultipleRoutes == null) {
        break missingId;
      }

      return new DialogHomeMultipleRoutesBinding((ConstraintLayout) rootView, actionClose,
          listMultipleRoutes);
    }
    // The id still holds the value from the failed check, which gives the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
