/*
 * Binds the views of the adapter_freestyle_item layout to typed final fields so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands its root to
 * bind. bind looks up the four required children by id and stops with an exception naming the
 * first one it cannot find. bind can also be called directly on a view already inflated from this
 * layout; the resulting instance holds only view references and no other state.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.textview.MaterialTextView;

public final class AdapterFreestyleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionMore;

  @NonNull
  public final ImageView actionShareGpx;

  @NonNull
  public final MaterialTextView outMapTimestamp;

  @NonNull
  public final MaterialTextView outMapTitle;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup succeeded;
   * each field is therefore non-null from construction on.
   */
  private AdapterFreestyleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionMore, @NonNull ImageView actionShareGpx,
      @NonNull MaterialTextView outMapTimestamp, @NonNull MaterialTextView outMapTitle,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.actionMore = actionMore;
    this.actionShareGpx = actionShareGpx;
    this.outMapTimestamp = outMapTimestamp;
    this.outMapTitle = outMapTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFreestyleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFreestyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view; addView then attaches it only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_freestyle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFreestyleItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first failure, so if both action_more and
    // out_map_title are absent only action_more is reported.
    missingId: {
      id = R.id.action_more;
      ImageView actionMore = ViewBindings.findChildViewById(rootView, id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.action_share_gpx;
      ImageView actionShareGpx = ViewBindings.findChildViewById(rootView, id);
      if (actionShareGpx == null) {
        break missingId;
      }

      id = R.id.out_map_timestamp;
      MaterialTextView outMapTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (outMapTimestamp == null) {
        break missingId;
      }

      id = R.id.out_map_title;
      MaterialTextView outMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (outMapTitle == null) {
        break missingId;
      }

      // root and rootView end up as the same ConstraintLayout; a root of any other class throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new AdapterFreestyleItemBinding((ConstraintLayout) rootView, actionMore,
          actionShareGpx, outMapTimestamp, outMapTitle, root);
    }
    // getResourceName gives the full "package:id/entry" form, for example a name ending in
    // "id/out_map_title", which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
