/*
 * Binds a PositionAsBottomSheet's views and click handlers. The constructor fills the sheet's
 * positionAsOutput and groupVia fields. It also attaches debounced click listeners to four action
 * views; these call the sheet's close, start, end and via handlers. The four view fields keep
 * those action views so that unbind can detach their listeners later. unbind clears every binding
 * and may run only once per instance; a second call throws.
 */
package at.vao.radlkarte.feature.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PositionAsBottomSheet_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private PositionAsBottomSheet target;

  private View view7f080063;

  private View view7f080064;

  private View view7f080065;

  private View view7f080066;

  @UiThread
  public PositionAsBottomSheet_ViewBinding(final PositionAsBottomSheet target, View source) {
    this.target = target;

    // The description string names the target field, so a missing or wrongly typed view fails with
    // a message that points at it.
    target.positionAsOutput = Utils.findRequiredViewAsType(source, R.id.output_home_position_as, "field 'positionAsOutput'", TextView.class);
    target.groupVia = Utils.findRequiredViewAsType(source, R.id.group_via, "field 'groupVia'", Group.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_home_position_as_close, "method 'clickedClose'");
    view7f080063 = view;
    // Each listener is an anonymous class that captures the sheet, so the view holds a reference
    // to the sheet until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_home_position_as_start, "method 'clickedPositionAsStart'");
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedPositionAsStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_home_position_as_stop, "method 'onClickedPositionAsEnd'");
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPositionAsEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_home_position_as_via, "method 'onClickedPositionAsVia'");
    view7f080066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPositionAsVia();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PositionAsBottomSheet target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.positionAsOutput = null;
    target.groupVia = null;

    // Detaching the listeners drops the views' references to the sheet before the view fields are
    // cleared.
    view7f080063.setOnClickListener(null);
    view7f080063 = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
    view7f080066.setOnClickListener(null);
    view7f080066 = null;
  }
}
