/*
 * Binds an AllRoutesActivity to its views. The one-argument constructor searches the window's
 * decor view. The two-argument constructor looks up each required id under the given root and
 * assigns it, cast to the expected type, to the matching activity field. unbind clears these
 * fields once and rejects a second call.
 */
package at.vao.radlkarte.feature.allroutes;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class AllRoutesActivity_ViewBinding implements Unbinder {
  private AllRoutesActivity target;

  public AllRoutesActivity_ViewBinding(AllRoutesActivity target) {
    // Searching from the decor view covers the whole window, so any view set through
    // setContentView can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AllRoutesActivity_ViewBinding(AllRoutesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.allRoutesRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_all_routes, "field 'allRoutesRefresh'", SwipeRefreshLayout.class);
    target.allRoutesList = Utils.findRequiredViewAsType(source, R.id.list_all_routes, "field 'allRoutesList'", RecyclerView.class);
    // The empty-view container is looked up without a type check because the field is a plain
    // View.
    target.emptyViewContainer = Utils.findRequiredView(source, R.id.container_empty_view, "field 'emptyViewContainer'");
    target.emptyViewAnimation = Utils.findRequiredViewAsType(source, R.id.animation_empty_view, "field 'emptyViewAnimation'", LottieAnimationView.class);
    target.emptyViewOutput = Utils.findRequiredViewAsType(source, R.id.output_empty_view, "field 'emptyViewOutput'", TextView.class);
  }

  @Override
  public void unbind() {
    AllRoutesActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.allRoutesRefresh = null;
    target.allRoutesList = null;
    target.emptyViewContainer = null;
    target.emptyViewAnimation = null;
    target.emptyViewOutput = null;
  }
}
