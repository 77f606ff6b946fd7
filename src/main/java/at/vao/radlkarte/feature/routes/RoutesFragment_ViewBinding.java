/*
 * Links RoutesFragment's annotated fields to views in its inflated layout and wires the three tab
 * buttons to the fragment's click methods. unbind undoes all of this. Each lookup is required: a
 * missing view or one of the wrong type throws, and the message quotes the field or method name.
 * The button views are kept in fields so that unbind can detach their listeners. unbind may run
 * once per binding, because it clears target and a second call throws.
 */
package at.vao.radlkarte.feature.routes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButtonToggleGroup;

public class RoutesFragment_ViewBinding implements Unbinder {
  private RoutesFragment target;

  private View view7f08005c;

  private View view7f08005d;

  private View view7f080084;

  @UiThread
  public RoutesFragment_ViewBinding(final RoutesFragment target, View source) {
    this.target = target;

    View view;
    // Toolbar, pager and toggle group are also checked for type, while the status bar spacer is
    // only required to exist.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.statusBarMargin = Utils.findRequiredView(source, R.id.status_bar_margin, "field 'statusBarMargin'");
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_routes, "field 'pager'", ViewPager.class);
    target.toggleGroup = Utils.findRequiredViewAsType(source, R.id.button_group, "field 'toggleGroup'", MaterialButtonToggleGroup.class);
    view = Utils.findRequiredView(source, R.id.action_favourites, "method 'onClickFavourites'");
    view7f08005c = view;
    // The debouncing listener filters out rapid repeat clicks before they reach the fragment's
    // click methods.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavourites();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_freestyle, "method 'onClickFreestyle'");
    view7f08005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFreestyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_offline, "method 'onClickOffline'");
    view7f080084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOffline();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    // Nulling the fields drops the fragment's references to views that may outlive the binding.
    target.toolbar = null;
    target.statusBarMargin = null;
    target.pager = null;
    target.toggleGroup = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference the
    // fragment.
    view7f08005c.setOnClickListener(null);
    view7f08005c = null;
    view7f08005d.setOnClickListener(null);
    view7f08005d = null;
    view7f080084.setOnClickListener(null);
    view7f080084 = null;
  }
}
