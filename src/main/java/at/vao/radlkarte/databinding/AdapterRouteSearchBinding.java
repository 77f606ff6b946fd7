/*
 * Gives typed access to the six views of the route search result item layout. inflate builds
 * R.layout.adapter_route_search and hands the root to bind. bind looks up each view by id in a
 * fixed order and passes them to the private constructor. If a view is missing, bind throws an
 * exception naming the first absent id, so the returned binding never has a null field. All fields
 * point into the one inflated tree, and getRoot returns its top ConstraintLayout.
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

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Unlike the route list item binding, this one has no separate field for the root container. The
 * root is reachable only through getRoot.
 */
public final class AdapterRouteSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView imageRoute;

  @NonNull
  public final ImageView imageRouteType;

  @NonNull
  public final TextView outRouteType;

  @NonNull
  public final TextView outputRouteDistanceToUser;

  @NonNull
  public final TextView outputRouteTitle;

  @NonNull
  public final MaterialCardView routeCard;

  /**
   * Private, so instances exist only after all six lookups in bind succeeded.
   */
  private AdapterRouteSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView imageRoute, @NonNull ImageView imageRouteType,
      @NonNull TextView outRouteType, @NonNull TextView outputRouteDistanceToUser,
      @NonNull TextView outputRouteTitle, @NonNull MaterialCardView routeCard) {
    this.rootView = rootView;
    this.imageRoute = imageRoute;
    this.imageRouteType = imageRouteType;
    this.outRouteType = outRouteType;
    this.outputRouteDistanceToUser = outputRouteDistanceToUser;
    this.outputRouteTitle = outputRouteTitle;
    this.routeCard = routeCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRouteSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params to the inflater. The root is attached
   * afterwards with addView, and only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static AdapterRouteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_route_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run image, type icon, type text, distance, title, card. For example, if the title and
   * the card are both missing, the break happens at output_route_title, so that is the id
   * reported.
   */
  @NonNull
  public static AdapterRouteSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.image_route;
      RoundedImageView imageRoute = ViewBindings.findChildViewById(rootView, id);
      if (imageRoute == null) {
        break missingId;
      }

      id = R.id.image_route_type;
      ImageView imageRouteType = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteType == null) {
        break missingId;
      }

      id = R.id.out_route_type;
      TextView outRouteType = ViewBindings.findChildViewById(rootView, id);
      if (outRouteType == null) {
        break missingId;
      }

      id = R.id.output_route_distance_to_user;
      TextView outputRouteDistanceToUser = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteDistanceToUser == null) {
        break missingId;
      }

      id = R.id.output_route_title;
      TextView outputRouteTitle = ViewBindings.findChildViewById(rootView, id);
      if (outputRouteTitle == null) {
        break missingId;
      }

      id = R.id.route_card;
      MaterialCardView routeCard = ViewBindings.findChildViewById(rootView, id);
      if (routeCard == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new AdapterRouteSearchBinding((ConstraintLayout) rootView, imageRoute, imageRouteType,
          outRouteType, outputRouteDistanceToUser, outputRouteTitle, routeCard);
    }
    // id still holds the id whose lookup failed. getResourceName gives its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
