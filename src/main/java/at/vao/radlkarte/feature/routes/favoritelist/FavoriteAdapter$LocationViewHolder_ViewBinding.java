/*
 * Wires a LocationViewHolder to its inflated row. The constructor looks up the required name
 * button, stores it in the holder and forwards debounced clicks on it to onClickedLocation. unbind
 * undoes both, so the holder no longer holds the view.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FavoriteAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.LocationViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view after the holder's field has
   * been cleared.
   */
  private View view7f0802b0;

  @UiThread
  public FavoriteAdapter$LocationViewHolder_ViewBinding(
      final FavoriteAdapter.LocationViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.output_name, "field 'nameOut' and method 'onClickedLocation'");
    target.nameOut = Utils.castView(view, R.id.output_name, "field 'nameOut'", Button.class);
    view7f0802b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAdapter.LocationViewHolder target = this.target;
    // A second unbind fails fast here, because the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameOut = null;

    view7f0802b0.setOnClickListener(null);
    view7f0802b0 = null;
  }
}
