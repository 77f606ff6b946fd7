/*
 * Binds the favorites fragment's five views by id: the list, the empty-view container with its
 * animation and text, and the progress view. Two are looked up as plain View and the rest are cast
 * to their declared types, and any missing id throws. unbind nulls them all and may run only once.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class FavoriteListFragment_ViewBinding implements Unbinder {
  private FavoriteListFragment target;

  @UiThread
  public FavoriteListFragment_ViewBinding(FavoriteListFragment target, View source) {
    this.target = target;

    target.favoritesList = Utils.findRequiredViewAsType(source, R.id.list_favorites, "field 'favoritesList'", RecyclerView.class);
    target.emptyViewContainer = Utils.findRequiredView(source, R.id.container_empty_view, "field 'emptyViewContainer'");
    target.emptyViewAnimation = Utils.findRequiredViewAsType(source, R.id.animation_empty_view, "field 'emptyViewAnimation'", LottieAnimationView.class);
    target.emptyViewOutput = Utils.findRequiredViewAsType(source, R.id.output_empty_view, "field 'emptyViewOutput'", TextView.class);
    target.refreshLayout = Utils.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteListFragment target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesList = null;
    target.emptyViewContainer = null;
    target.emptyViewAnimation = null;
    target.emptyViewOutput = null;
    target.refreshLayout = null;
  }
}
