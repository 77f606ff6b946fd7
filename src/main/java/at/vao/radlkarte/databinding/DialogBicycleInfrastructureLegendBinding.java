/*
 * Holds direct references to the ten children of the dialog_bicycle_infrastructure_legend layout:
 * five ImageViews and five TextViews under a ConstraintLayout root. inflate builds the view tree
 * and passes it to bind. bind looks up each child by id in a fixed order and builds the binding
 * only if all ten are present. If a child is absent, bind throws a NullPointerException naming the
 * first missing id. A layout that drops or renames one of these views therefore fails when bound,
 * not later on first use.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class DialogBicycleInfrastructureLegendBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageRfMzstr;

  @NonNull
  public final ImageView imageRr;

  @NonNull
  public final ImageView imageRw;

  @NonNull
  public final ImageView imageTrr;

  @NonNull
  public final ImageView imageVb;

  @NonNull
  public final TextView outRfMzstr;

  @NonNull
  public final TextView outRr;

  @NonNull
  public final TextView outRw;

  @NonNull
  public final TextView outTrr;

  @NonNull
  public final TextView outVb;

  /**
   * Private, so instances come only from bind, after all ten lookups have succeeded.
   */
  private DialogBicycleInfrastructureLegendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageRfMzstr, @NonNull ImageView imageRr, @NonNull ImageView imageRw,
      @NonNull ImageView imageTrr, @NonNull ImageView imageVb, @NonNull TextView outRfMzstr,
      @NonNull TextView outRr, @NonNull TextView outRw, @NonNull TextView outTrr,
      @NonNull TextView outVb) {
    this.rootView = rootView;
    this.imageRfMzstr = imageRfMzstr;
    this.imageRr = imageRr;
    this.imageRw = imageRw;
    this.imageTrr = imageTrr;
    this.imageVb = imageVb;
    this.outRfMzstr = outRfMzstr;
    this.outRr = outRr;
    this.outRw = outRw;
    this.outTrr = outTrr;
    this.outVb = outVb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBicycleInfrastructureLegendBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML root's layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBicycleInfrastructureLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. It is then added by hand. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bicycle_infrastructure_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBicycleInfrastructureLegendBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // The checks run in a fixed order, and that order decides which id is reported when several
    // views are missing. For example, if both image_rr and out_vb are absent, image_rr is named.
    missingId: {
      id = R.id.image_rf_mzstr;
      // The generic return type inserts a cast at the assignment. A view with this id but of
      // another type fails with ClassCastException, not with the missing-id error.
      ImageView imageRfMzstr = ViewBindings.findChildViewById(rootView, id);
      if (imageRfMzstr == null) {
        break missingId;
      }

      id = R.id.image_rr;
      ImageView imageRr = ViewBindings.findChildViewById(rootView, id);
      if (imageRr == null) {
        break missingId;
      }

      id = R.id.image_rw;
      ImageView imageRw = ViewBindings.findChildViewById(rootView, id);
      if (imageRw == null) {
        break missingId;
      }

      id = R.id.image_trr;
      ImageView imageTrr = ViewBindings.findChildViewById(rootView, id);
      if (imageTrr == null) {
        break missingId;
      }

      id = R.id.image_vb;
      ImageView imageVb = ViewBindings.findChildViewById(rootView, id);
      if (imageVb == null) {
        break missingId;
      }

      id = R.id.out_rf_mzstr;
      TextView outRfMzstr = ViewBindings.findChildViewById(rootView, id);
      if (outRfMzstr == null) {
        break missingId;
      }

      id = R.id.out_rr;
      TextView outRr = ViewBindings.findChildViewById(rootView, id);
      if (outRr == null) {
        break missingId;
      }

      id = R.id.out_rw;
      TextView outRw = ViewBindings.findChildViewById(rootView, id);
      if (outRw == null) {
        break missingId;
      }

      id = R.id.out_trr;
      TextView outTrr = ViewBindings.findChildViewById(rootView, id);
      if (outTrr == null) {
        break missingId;
      }

      id = R.id.out_vb;
      TextView outVb = ViewBindings.findChildViewById(rootView, id);
      if (outVb == null) {
        break missingId;
      }

      return new DialogBicycleInfrastructureLegendBinding((ConstraintLayout) rootView, imageRfMzstr,
          imageRr, imageRw, imageTrr, imageVb, outRfMzstr, outRr, outRw, outTrr, outVb);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to catch it; a bad layout surfaces as a crash at bind
    // time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
