/*
 * Gives typed access to the views of the route list item layout, so callers can fill them without
 * looking each one up again. The inflate methods build R.layout.adapter_route and pass its root to
 * bind. bind finds each required child by id and hands them all to the private constructor. If a
 * lookup fails, bind throws an exception naming the missing id, so it never returns a binding with
 * a null field. The fields are final and all point into that one view tree, so the binding is only
 * valid while that tree is in use.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * getRoot returns the layout's top ConstraintLayout. Every other field is a view inside that same
 * tree.
 */
public final class AdapterRouteBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind sets it to the same object as
   * containerRoute.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing itself. It
   * is held here so callers can reach it like any other view.
   */
  @NonNull
  public final Barrier barrierRoute;

  /**
   * bind does not look this up by id. It fills it by casting the root, so it is the same instance
   * as rootView, and changes made through either field affect the same view.
   */
  @NonNull
  public final ConstraintLayout containerRoute;

  @NonNull
  public final FrameLayout framelayoutImageRoute;

  /**
   * ConstraintLayout applies a visibility set on a Group to each view the Group references.
   * Toggling this field therefore shows or hides several views at once.
   */
  @NonNull
  public final Group groupRouteTypeBottomLeft;

  @NonNull
  public final ImageView imageClosed;

  @NonNull
  public final RoundedImageView imageRoute;

  @NonNull
  public final ImageView imageRouteDistance;

  @NonNull
  public final ImageView imageRouteDownloaded;

  @NonNull
  public final ImageView imageRouteDuration;

  @NonNull
  public final ImageView imageRouteTotalAscend;

  @NonNull
  public final ImageView imageRouteTotalDescend;

  @NonNull
  public final ImageView imageRouteTypeBottomLeft;

  @NonNull
  public final ImageView imageRouteTypeTopRight;

  @NonNull
  public final TextView outputRouteClosed;

  @NonNull
  public final TextView outputRouteDifficulty;

  @NonNull
  public final TextView outputRouteDistance;

  @NonNull
  public final TextView outputRouteDistanceToUser;

  @NonNull
  public final TextView outputRouteDuration;

  @NonNull
  public final TextView outputRouteNumber;

  @NonNull
  public final TextView outputRouteTitle;

  @NonNull
  public final TextView outputRouteTotalAscend;

  @NonNull
  public final TextView outputRouteTotalDescend;

  @NonNull
  public final MaterialCardView routeCard;

  /**
   * Private, so the only way to get an instance is through bind. By the time any field is set,
   * bind has already checked it for null.
   */
  private AdapterRouteBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierRoute,
      @NonNull ConstraintLayout containerRoute, @NonNull FrameLayout framelayoutImageRoute,
      @NonNull Group groupRouteTypeBottomLeft, @NonNull ImageView imageClosed,
      @NonNull RoundedImageView imageRoute, @NonNull ImageView imageRouteDistance,
      @NonNull ImageView imageRouteDownloaded, @NonNull ImageView imageRouteDuration,
      @NonNull ImageView imageRouteTotalAscend, @NonNull ImageView imageRouteTotalDescend,
      @NonNull ImageView imageRouteTypeBottomLeft, @NonNull ImageView imageRouteTypeTopRight,
      @NonNull TextView outputRouteClosed, @NonNull TextView outputRouteDifficulty,
      @NonNull TextView outputRouteDistance, @NonNull TextView outputRouteDistanceToUser,
      @NonNull TextView outputRouteDuration, @NonNull TextView outputRouteNumber,
      @NonNull TextView outputRouteTitle, @NonNull TextView outputRouteTotalAscend,
      @NonNull TextView outputRouteTotalDescend, @NonNull MaterialCardView routeCard) {
    this.rootView = rootView;
    this.barrierRoute = barrierRoute;
    this.containerRoute = containerRoute;
    this.framelayoutImageRoute = framelayoutImageRoute;
    this.groupRouteTypeBottomLeft = groupRouteTypeBottomLeft;
    this.imageClosed = imageClosed;
    this.imageRoute = imageRoute;
    this.imageRouteDistance = imageRouteDistance;
    this.imageRouteDownloaded = imageRouteDownloaded;
    this.imageRouteDuration = imageRouteDuration;
    this.imageRouteTotalAscend = imageRouteTotalAscend;
    this.imageRouteTotalDescend = imageRouteTotalDescend;
    this.imageRouteTypeBottomLeft = imageRouteTypeBottomLeft;
    this.imageRouteTypeTopRight = imageRouteTypeTopRight;
    this.outputRouteClosed = outputRouteClosed;
    this.outputRouteDifficulty = outputRouteDifficulty;
    this.outputRouteDistance = outputRouteDistance;
    this.outputRouteDistanceToUser = outputRouteDistanceToUser;
    this.outputRouteDuration = outputRouteDuration;
    this.outputRouteNumber = outputRouteNumber;
    this.outputRouteTitle = outputRouteTitle;
    this.outputRouteTotalAscend = outputRouteTotalAscend;
    this.outputRouteTotalDescend = outputRouteTotalDescend;
    this.routeCard = routeCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. LayoutInflater then ignores the layout_* attributes on the layout's top
   * element, and the root is not attached anywhere.
   */
  @NonNull
  public static AdapterRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. attachToRoot
    // stays false because inflate with true returns the parent instead of the layout's root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.adapter_route, parent, false);
    // When attachToParent is true, parent must be non-null here, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and the first missing view ends the search. For example, if both
   * image_closed and route_card are absent, id still holds R.id.image_closed at the break, so the
   * error names image_closed.
   */
  @NonNull
  public static AdapterRouteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Every failed check leaves this labeled block. Only the return at the end of the block
    // escapes the throw below it.
    missingId: {
      id = R.id.barrier_route;
      Barrier barrierRoute = ViewBindings.findChildViewById(rootView, id);
      if (barrierRoute == null) {
        break missingId;
      }

      // This cast comes before the remaining lookups. A root that is not a ConstraintLayout fails
      // here with a ClassCastException rather than the missing-view error.
      ConstraintLayout containerRoute = (ConstraintLayout) rootView;

      id = R.id.framelayout_image_route;
      FrameLayout framelayoutImageRoute = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutImageRoute == null) {
        break missingId;
      }

      id = R.id.group_route_type_bottom_left;
      Group groupRouteTypeBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (groupRouteTypeBottomLeft == null) {
        break missingId;
      }

      id = R.id.image_closed;
      ImageView imageClosed = ViewBindings.findChildViewById(rootView, id);
      if (imageClosed == null) {
        break missingId;
      }

      id = R.id.image_route;
      RoundedImageView imageRoute = ViewBindings.findChildViewById(rootView, id);
      if (imageRoute == null) {
        break missingId;
      }

      id = R.id.image_route_distance;
      ImageView imageRouteDistance = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteDistance == null) {
        break missingId;
      }

      id = R.id.image_route_downloaded;
      ImageView imageRouteDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteDownloaded == null) {
        break missingId;
      }

      id = R.id.image_route_duration;
      ImageView imageRouteDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteDuration == null) {
        break missingId;
      }

      id = R.id.image_route_total_ascend;
      ImageView imageRouteTotalAscend = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteTotalAscend == null) {
        break missingId;
      }

      id = R.id.image_route_total_descend;
      ImageView imageRouteTotalDescend = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteTotalDescend == null) {
        break missingId;
      }

      id = R.id.image_route_type_bottom_left;
      ImageView imageRouteTypeBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteTypeBottomLeft == null) {
        break missingId;
      }

      id = R.id.image_route_type_top_right;
      ImageView imageRouteTypeTopRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteTypeTopRight == null) {
        break missingId;
      }

      id = R.id.output_route_closed;
      TextView outputRouteClosed = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteClosed == null) {
        break missingId;
      }

      id = R.id.output_route_difficulty;
      TextView outputRouteDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDifficulty == null) {
        break missingId;
      }

      id = R.id.output_route_distance;
      TextView outputRouteDistance = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDistance == null) {
        break missingId;
      }

      id = R.id.output_route_distance_to_user;
      TextView outputRouteDistanceToUser = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDistanceToUser == null) {
        break missingId;
      }

      id = R.id.output_route_duration;
      TextView outputRouteDuration = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDuration == null) {
        break missingId;
      }

      id = R.id.output_route_number;
      TextView outputRouteNumber = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteNumber == null) {
        break missingId;
      }

      id = R.id.output_route_title;
      TextView outputRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteTitle == null) {
        break missingId;
      }

      id = R.id.output_route_total_ascend;
      TextView outputRouteTotalAscend = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteTotalAscend == null) {
        break missingId;
      }

      id = R.id.output_route_total_descend;
      TextView outputRouteTotalDescend = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteTotalDescend == null) {
        break missingId;
      }

      id = R.id.route_card;
      MaterialCardView routeCard = ViewBindings.findChildViewById(rootView, id);
      if (routeCard == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The root is cast a second time
      // to supply rootView, which is the same object as containerRoute.
      return new AdapterRouteBinding((ConstraintLayout) rootView, barrierRoute, containerRoute,
          framelayoutImageRoute, groupRouteTypeBottomLeft, imageClosed, imageRoute,
          imageRouteDistance, imageRouteDownloaded, imageRouteDuration, imageRouteTotalAscend,
          imageRouteTotalDescend, imageRouteTypeBottomLeft, imageRouteTypeTopRight,
          outputRouteClosed, outputRouteDifficulty, outputRouteDistance, outputRouteDistanceToUser,
          outputRouteDuration, outputRouteNumber, outputRouteTitle, outputRouteTotalAscend,
          outputRouteTotalDescend, routeCard);
    }
    // id holds the last id assigned before the break, which is the view that was not found.
    // getResourceName turns that number into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks a required view fails at bind time, rather than
    // later when a null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
