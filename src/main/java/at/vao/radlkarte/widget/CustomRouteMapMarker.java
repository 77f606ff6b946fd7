/*
 * A map pin with an optional text label, which switches between a normal and an active drawable
 * through select and deselect. It also holds a route's coordinate list and colour resource for
 * callers to read back. setX and setY turn a point into the view's top-left so the pin sits on
 * that point. setY depends on isLabelVisible, so a position set before select or deselect may need
 * to be set again afterwards. The pin and label hand clicks to the listeners given in the
 * constructor, and either listener may be null.
 */
package at.vao.radlkarte.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Coordinate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CustomRouteMapMarker extends ConstraintLayout {

    @BindView(R.id.marker) protected View markerContainer;
    @BindView(R.id.output_label) protected TextView labelOut;
    @BindView(R.id.icon_marker) protected ImageView marker;

    private final String labelText;
    private final View.OnClickListener onMarkerClickListener;
    private final View.OnClickListener onLabelClickListener;
    private final int markerImageRes;
    private final int activeMarkerImageRes;

    /**
     * Starts false, so the label begins hidden, and setY uses the label-less formula until select
     * is called.
     */
    private boolean isLabelVisible = false;

    private int routeColorRes;
    private final List<Coordinate> routeCoordinates = new ArrayList<>();

    public CustomRouteMapMarker(Context context, String text, @DrawableRes int markerRes, @DrawableRes int activeMarkerRes, View.OnClickListener onMarkerClickListener, View.OnClickListener onLabelClickListener) {
        super(context);
        this.labelText = text;
        this.onMarkerClickListener = onMarkerClickListener;
        this.onLabelClickListener = onLabelClickListener;
        this.markerImageRes = markerRes;
        this.activeMarkerImageRes = activeMarkerRes;
        // Runs after the fields are assigned, because init reads labelText.
        init(markerRes, activeMarkerRes);
    }

    private void init(@DrawableRes int markerRes, @DrawableRes int activeMarkerRes) {
        final View view = inflate(this.getContext(), R.layout.include_route_map_maker, this);
        ButterKnife.bind(this, view);

        this.marker.setImageDrawable(getResources().getDrawable(markerRes));

        // With a null or empty label, no text is set and the label keeps the visibility the layout
        // gives it.
        if (!TextUtils.isEmpty(this.labelText)) {
            labelOut.setText(labelText);
            labelOut.setVisibility(isLabelVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setX(float x) {
        // Centres the pin image horizontally on x. For example, x 300 with a 48 px pin gives 276.
        this.marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        super.setX(x - this.marker.getMeasuredWidth() / 2f);
    }

    @Override
    public void setY(float y) {
        final float newY;
        // Without a label, the whole container is centred vertically on y.
        if (!isLabelVisible) {
            this.markerContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            newY = y - markerContainer.getMeasuredHeight() / 2f;
        } else {
            this.labelOut.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // With a label, the pin's centre goes on y, less half the pin padding. For example, a
            // 30 px label, 48 px pin and 8 px padding give y - 54 + 4 = y - 50.
            newY = y - (labelOut.getMeasuredHeight() + marker.getMeasuredHeight() / 2f) + this.getResources().getDimensionPixelSize(R.dimen.custom_marker_pin_padding) / 2f;
        }
        super.setY(newY);
    }

    @OnClick(R.id.icon_marker)
    protected void onClickedMarker(View v) {
        if (this.onMarkerClickListener != null) {
            // Passes this marker view rather than the clicked image, so the listener can call
            // select or read the coordinates.
            this.onMarkerClickListener.onClick(this);
        }
    }

    @OnClick(R.id.output_label)
    protected void onClickedLabel(View v) {
        if (this.onLabelClickListener != null) {
            // Unlike the pin, this passes the label view itself.
            this.onLabelClickListener.onClick(v);
        }
    }

    public void deselect() {
        this.marker.setImageDrawable(getResources().getDrawable(this.markerImageRes));
        this.labelOut.setVisibility(GONE);
        final int remainingPadding = RadlkarteApplication.get().getResources().getDimensionPixelSize(R.dimen.custom_marker_pin_padding);
        // Padding on all four sides; select drops the top padding so the pin sits close under the
        // label.
        this.marker.setPaddingRelative(remainingPadding, remainingPadding, remainingPadding, remainingPadding);
        this.isLabelVisible = false;
    }

    public void select() {
        this.marker.setImageDrawable(getResources().getDrawable(this.activeMarkerImageRes));
        this.labelOut.setVisibility(VISIBLE);
        final int remainingPadding = RadlkarteApplication.get().getResources().getDimensionPixelSize(R.dimen.custom_marker_pin_padding);
        this.marker.setPaddingRelative(remainingPadding, 0, remainingPadding, remainingPadding);
        this.isLabelVisible = true;
    }

    public boolean isLabelVisible() {
        return this.isLabelVisible;
    }

    /**
     * Replaces the contents of the marker's own list, so later changes to the argument do not
     * reach it. A null argument throws in addAll.
     */
    public void setRouteCoordinates(final List<Coordinate> completeCoordinates) {
        this.routeCoordinates.clear();
        this.routeCoordinates.addAll(completeCoordinates);
    }

    /**
     * Stays 0 until set.
     */
    public void setRouteColorRes(int colorRes) {
        this.routeColorRes = colorRes;
    }

    public boolean hasCoordinates() {
        return !this.routeCoordinates.isEmpty();
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this marker's route.
     */
    public List<Coordinate> coordinates() {
        return this.routeCoordinates;
    }

    public int colorRes() {
        return this.routeColorRes;
    }

}
