/*
 * Connects an AboutFragment to its inflated view. The constructor looks up the required views,
 * stores them in the fragment's fields and installs debouncing click listeners that call the three
 * click handlers. unbind reverses this exactly once: it nulls the fragment fields and detaches the
 * listeners, so the views no longer call back into the fragment.
 */
package at.vao.radlkarte.feature.about;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * These three fields keep the clickable views so that unbind can remove their listeners later.
   */
  private View view7f08003c;

  private View view7f08003d;

  private View view7f08003b;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires its id to be present under source. The last argument names the field or
    // method so a failed lookup can be reported.
    target.statusBarMargin = Utils.findRequiredView(source, R.id.status_bar_margin, "field 'statusBarMargin'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.versionOut = Utils.findRequiredViewAsType(source, R.id.out_version, "field 'versionOut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_about_imprint, "method 'onClickedImprint'");
    view7f08003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedImprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_about_privacy, "method 'onClickedPrivacy'");
    view7f08003d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_about_gdpr, "method 'onClickedGdpr'");
    view7f08003b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedGdpr();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarMargin = null;
    target.toolbar = null;
    target.versionOut = null;

    // Removing each listener drops the anonymous listener that holds a reference to the fragment.
    view7f08003c.setOnClickListener(null);
    view7f08003c = null;
    view7f08003d.setOnClickListener(null);
    view7f08003d = null;
    view7f08003b.setOnClickListener(null);
    view7f08003b = null;
  }
}
