/*
 * Binds a RouteViewHolder to its item layout. The constructor looks up the title and timestamp
 * text views and attaches debounced click listeners to the root, share and more views. Each
 * listener forwards to the matching holder method. The three clickable views are kept only so that
 * unbind can remove their listeners. unbind works once; a second call throws because the target is
 * already cleared.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import android.view.View;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textview.MaterialTextView;

public class FreestyleListAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private FreestyleListAdapter.RouteViewHolder target;

  private View rootView;

  private View shareGpxView;

  private View moreView;

  public FreestyleListAdapter$RouteViewHolder_ViewBinding(
      final FreestyleListAdapter.RouteViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type, so layout mismatches show up at bind time.
    target.mapTitle = Utils.findRequiredViewAsType(source, R.id.out_map_title, "field 'mapTitle'", MaterialTextView.class);
    target.mapTimestamp = Utils.findRequiredViewAsType(source, R.id.out_map_timestamp, "field 'mapTimestamp'", MaterialTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root, "method 'onClickItem'");
    rootView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_gpx, "method 'onClickedShareGpx'");
    shareGpxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedShareGpx();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_more, "method 'onClickedMore'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedMore();
      }
    });
  }

  @Override
  public void unbind() {
    FreestyleListAdapter.RouteViewHolder target = this.target;
    // Clearing target first makes a second unbind fail right away instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapTitle = null;
    target.mapTimestamp = null;

    // Removing the listeners stops the views from keeping the holder reachable through the
    // anonymous listener classes.
    rootView.setOnClickListener(null);
    rootView = null;
    shareGpxView.setOnClickListener(null);
    shareGpxView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
