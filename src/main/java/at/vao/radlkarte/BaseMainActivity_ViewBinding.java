/*
 * Copies two views out of a view hierarchy into the activity's fields when constructed, and nulls
 * those fields again on unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument one searches any root it is given. Both fail at once if either id is
 * absent or if the navigation view has another type.
 */
package at.vao.radlkarte;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the bottom navigation and the navigation-bar spacer of the main screens. unbind clears
 * them and may run only once.
 */
public class BaseMainActivity_ViewBinding implements Unbinder {
  private BaseMainActivity target;

  public BaseMainActivity_ViewBinding(BaseMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseMainActivity_ViewBinding(BaseMainActivity target, View source) {
    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.systemNavigationBarMargin = Utils.findRequiredView(source, R.id.system_navigation_bar_margin, "field 'systemNavigationBarMargin'");
  }

  @Override
  public void unbind() {
    BaseMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind reaches the check above and throws.
    this.target = null;

    target.bottomNavigationView = null;
    target.systemNavigationBarMargin = null;
  }
}
