/*
 * Looks up the marker's three views in its inflated layout and assigns them to its fields. It
 * wires label and pin clicks to onClickedLabel and onClickedMarker through debouncing listeners.
 * unbind undoes all of this and may run only once.
 */
package at.vao.radlkarte.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import at.vao.radlkarte.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomRouteMapMarker_ViewBinding implements Unbinder {
    private CustomRouteMapMarker target;

    private View labelClickView;
    private View markerClickView;

    @UiThread
    public CustomRouteMapMarker_ViewBinding(CustomRouteMapMarker target) {
        // The marker is its own source view, since its layout is inflated into itself.
        this(target, target);
    }

    @UiThread
    public CustomRouteMapMarker_ViewBinding(final CustomRouteMapMarker target, View source) {
        this.target = target;

        // findRequiredView throws when the ID is missing, and the message names the field it was
        // meant for.
        target.markerContainer = Utils.findRequiredView(source, R.id.marker, "field 'markerContainer'");
        View view = Utils.findRequiredView(source, R.id.output_label, "field 'labelOut' and method 'onClickedLabel'");
        target.labelOut = Utils.castView(view, R.id.output_label, "field 'labelOut'", TextView.class);
        // Kept so unbind can remove the listener.
        labelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedLabel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_marker, "field 'marker' and method 'onClickedMarker'");
        target.marker = Utils.castView(view, R.id.icon_marker, "field 'marker'", ImageView.class);
        markerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedMarker(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomRouteMapMarker target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.markerContainer = null;
        target.labelOut = null;
        target.marker = null;

        // Removing the listeners leaves the views holding no reference back to the marker.
        labelClickView.setOnClickListener(null);
        labelClickView = null;
        markerClickView.setOnClickListener(null);
        markerClickView = null;
    }
}
