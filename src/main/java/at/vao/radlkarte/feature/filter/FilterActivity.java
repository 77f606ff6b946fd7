/*
 * A screen for editing a route filter. The filter arrives as a Serializable intent extra and is
 * passed to a presenter. Bike type taps and the final slider values go to the presenter. The
 * presenter sends start values, enabled states and warning dialogs back through the View methods.
 * The order in onCreate matters: the views are bound, then the filter is set, then the widgets are
 * wired, and only then does the presenter take the view. The view is dropped again in onDestroy.
 */
package at.vao.radlkarte.feature.filter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.widget.VaoRangeSeekbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.google.android.material.button.MaterialButton;
import com.mogree.support.application.CoreActivity;

public class FilterActivity extends CoreActivity implements FilterContract.View {
    /**
     * The extra key for the incoming filter. If the value under it is missing or is not a
     * RouteFilter, the activity closes at once.
     */
    public static final String FILTER = "key-routeFilter";

    /**
     * The presenter is built when the activity instance is created, so it exists before onCreate
     * and lasts as long as the activity does.
     */
    private final FilterContract.Presenter presenter = new FilterPresenter(RadlkarteApplication.get(),
            RadlkarteApplication.get().repository(), RadlkarteApplication.get().navigator());

    /**
     * All the view fields below are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.toolbar) protected Toolbar toolbar;

    @BindView(R.id.image_route_filter_bike_type_cycling) protected ImageView bikeTypeCyclingImage;
    @BindView(R.id.output_route_filter_bike_type_cycling) protected TextView bikeTypeCyclingOutput;
    @BindView(R.id.image_route_filter_bike_type_roadbike) protected ImageView bikeTypeRoadbikeImage;
    @BindView(R.id.output_route_filter_bike_type_roadbike) protected TextView bikeTypeRoadbikeOutput;
    @BindView(R.id.image_route_filter_bike_type_mountainbike) protected ImageView bikeTypeMountainbikeImage;
    @BindView(R.id.output_route_filter_bike_type_mountainbike) protected TextView bikeTypeMountainbikeOutput;
    @BindView(R.id.action_route_filter_difficulties) protected MaterialButton difficultiesAction;
    @BindView(R.id.output_route_filter_driving_time_value) protected TextView drivingTimeValueOutput;
    @BindView(R.id.output_route_filter_distance_value) protected TextView distanceValueOutput;
    @BindView(R.id.rangeseekbar_route_filter_driving_time) protected VaoRangeSeekbar drivingTimeRangeSeekbar;
    @BindView(R.id.output_route_filter_altitude_uphill_value) protected TextView altitudeUphillValueOutput;
    @BindView(R.id.rangeseekbar_route_filter_distance) protected VaoRangeSeekbar distanceRangeSeekbar;
    @BindView(R.id.rangeseekbar_route_filter_altitude_uphill) protected VaoRangeSeekbar altitudeUphillRangeSeekbar;
    @BindView(R.id.seekbar_route_filter_distance_to_route) protected CrystalSeekbar distanceToRouteSeekbar;
    @BindView(R.id.output_route_filter_distance_to_route_value) protected TextView distanceToRouteValueOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_filter);
        // Must run before any setup method, because each of them touches the bound fields.
        ButterKnife.bind(this);
        // Closes the screen if there is no intent, no extras, no FILTER key, or a value of the
        // wrong type. A null extra also fails the instanceof check.
        if ((getIntent() == null) || (getIntent().getExtras() == null)
                || (!getIntent().getExtras().containsKey(FILTER))
                || (!(getIntent().getExtras().getSerializable(FILTER) instanceof RouteFilter))) {
            finish();
        } else {
            // The filter is given to the presenter before takeView, and the slider listeners are
            // set up before it too. So the labels are already wired when the presenter pushes its
            // start values.
            presenter.setFilter((RouteFilter) getIntent().getExtras().getSerializable(FILTER));
            setupToolbar();
            setupRangeSeekbars();
            setupRoadbikeAction();
            presenter.takeView(this);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.route_filter_toolbar_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupRoadbikeAction() {
        // The road bike choice is shown or hidden by a boolean resource, so builds can differ
        // without code changes.
        if (getResources().getBoolean(R.bool.has_road_bike)) {
            bikeTypeRoadbikeImage.setVisibility(View.VISIBLE);
            bikeTypeRoadbikeOutput.setVisibility(View.VISIBLE);
        } else {
            bikeTypeRoadbikeImage.setVisibility(View.GONE);
            bikeTypeRoadbikeOutput.setVisibility(View.GONE);
        }
    }

    /**
     * Each range slider has two listeners. The change listener only rewrites its label while the
     * user drags. The final value listener rewrites the label and then reports to the presenter,
     * so the presenter only gets the released value. When the slider sits at its maximum, the
     * label switches to the "max" string. Driving time is passed on as floats. Distance and climb
     * are cut to ints with intValue, so 12.7 becomes 12.
     */
    private void setupRangeSeekbars() {
        drivingTimeRangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> drivingTimeValueOutput.setText(getString(drivingTimeRangeSeekbar.isMaxValue() ? R.string.route_filter_driving_time_max_value : R.string.route_filter_driving_time_value, minValue.floatValue(), maxValue.floatValue())));
        drivingTimeRangeSeekbar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> {
            drivingTimeValueOutput.setText(getString(drivingTimeRangeSeekbar.isMaxValue() ? R.string.route_filter_driving_time_max_value : R.string.route_filter_driving_time_value, minValue.floatValue(), maxValue.floatValue()));
            presenter.drivingTimeSelectionChanged(minValue.floatValue(), maxValue.floatValue());
        });
        distanceRangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> distanceValueOutput.setText(getString(distanceRangeSeekbar.isMaxValue() ? R.string.route_filter_distance_max_value : R.string.route_filter_distance_value, minValue.intValue(), maxValue.intValue())));
        distanceRangeSeekbar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> {
            distanceValueOutput.setText(getString(distanceRangeSeekbar.isMaxValue() ? R.string.route_filter_distance_max_value : R.string.route_filter_distance_value, minValue.intValue(), maxValue.intValue()));
            presenter.distanceSelectionChanged(minValue.intValue(), maxValue.intValue());
        });
        altitudeUphillRangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> altitudeUphillValueOutput.setText(getString(altitudeUphillRangeSeekbar.isMaxValue() ? R.string.route_filter_altitude_uphill_max_value : R.string.route_filter_altitude_uphill_value, minValue.intValue(), maxValue.intValue())));
        altitudeUphillRangeSeekbar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> {
            altitudeUphillValueOutput.setText(getString(altitudeUphillRangeSeekbar.isMaxValue() ? R.string.route_filter_altitude_uphill_max_value : R.string.route_filter_altitude_uphill_value, minValue.intValue(), maxValue.intValue()));
            presenter.altitudeUphillSelectionChanged(minValue.intValue(), maxValue.intValue());
        });
        // The single slider for distance to route follows the same split: it updates the label
        // while dragging and reports to the presenter only on the final value.
        distanceToRouteSeekbar.setOnSeekbarChangeListener(number -> distanceToRouteValueOutput.setText(getString(R.string.route_filter_distance_to_route_value, number.intValue())));
        distanceToRouteSeekbar.setOnSeekbarFinalValueListener(number -> {
            distanceToRouteValueOutput.setText(getString(R.string.route_filter_distance_to_route_value, number.intValue()));
            presenter.distanceToRouteSelectionChanged(number.intValue());
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_route_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_reset_route_options) {
            // The difficulty screen hands its selection back when it closes, so it is closed
            // before the reset; otherwise it would overwrite the reset difficulties.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            // The presenter restores the default values and pushes them back through the View
            // setters.
            presenter.resetFilter();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the activity is torn down, so the presenter stops calling
        // into it.
        presenter.dropView();
        super.onDestroy();
    }

    /**
     * Flips the icon's selected state, copies it to the label, and then tells the presenter which
     * type was tapped. The presenter gets only the type name, not the new state.
     */
    @OnClick(R.id.image_route_filter_bike_type_cycling) void onClickedBikeTypeCycling() {
        bikeTypeCyclingImage.setSelected(!bikeTypeCyclingImage.isSelected());
        bikeTypeCyclingOutput.setSelected(bikeTypeCyclingImage.isSelected());
        presenter.bicycleSelectionChanged("cycling");
    }

    @OnClick(R.id.image_route_filter_bike_type_roadbike) void onClickedBikeTypeRoadbike() {
        bikeTypeRoadbikeImage.setSelected(!bikeTypeRoadbikeImage.isSelected());
        bikeTypeRoadbikeOutput.setSelected(bikeTypeRoadbikeImage.isSelected());
        presenter.bicycleSelectionChanged("roadbike");
    }

    @OnClick(R.id.image_route_filter_bike_type_mountainbike) void onClickedBikeTypeMountainbike() {
        bikeTypeMountainbikeImage.setSelected(!bikeTypeMountainbikeImage.isSelected());
        bikeTypeMountainbikeOutput.setSelected(bikeTypeMountainbikeImage.isSelected());
        presenter.bicycleSelectionChanged("mountainbike");
    }

    /**
     * The presenter decides how the difficulty choice is opened.
     */
    @OnClick(R.id.action_route_filter_difficulties) void onClickedDifficulties() {
        presenter.selectDifficulties();
    }

    /**
     * The presenter checks and stores the choices. A bad choice comes back as one of the dialog
     * methods below.
     */
    @OnClick(R.id.action_route_filter_finish) void onClickedFinish() {
        presenter.saveSelections();
    }

    @Override
    public void setBicycleValues(boolean cycling, boolean roadbike, boolean mountainbike, boolean singletrail) {
        bikeTypeCyclingImage.setSelected(cycling);
        bikeTypeCyclingOutput.setSelected(cycling);
        bikeTypeRoadbikeImage.setSelected(roadbike);
        bikeTypeRoadbikeOutput.setSelected(roadbike);
        bikeTypeMountainbikeImage.setSelected(mountainbike);
        bikeTypeMountainbikeOutput.setSelected(mountainbike);
    }

    @Override
    public void setMtbDifficultiesEnabled(boolean enabled) {
        difficultiesAction.setEnabled(enabled);
    }

    @Override
    public void setDrivingTimeValues(float min, float max) {
        // Each setter only stages a start value. apply() then moves the thumbs.
        drivingTimeRangeSeekbar.setMinStartValue(min).setMaxStartValue(max).apply();
    }

    @Override
    public void setDistanceValues(int min, int max) {
        distanceRangeSeekbar.setMinStartValue(min).setMaxStartValue(max).apply();
    }

    @Override
    public void setAltitudeUphillValues(int min, int max) {
        altitudeUphillRangeSeekbar.setMinStartValue(min).setMaxStartValue(max).apply();
    }

    @Override
    public void setDistanceToRoute(int distanceToRoute) {
        // The single slider has one thumb, so its position is set through the minimum start value.
        distanceToRouteSeekbar.setMinStartValue(distanceToRoute).apply();
    }

    @Override
    public void showInvalidBicycleTypeSelection() {
        // A simple notice; its OK button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.route_filter_dialog_title_invalid_bike_type_selection))
                .setMessage(getString(R.string.route_filter_dialog_message_invalid_bike_type_selection))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showInvalidDifficultySelection() {
        // Pressing OK opens the difficulty selection again through the presenter, so the user can
        // fix the choice right away.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.route_filter_dialog_title_invalid_mountainbike_difficulty_selection))
                .setMessage(getString(R.string.route_filter_dialog_message_invalid_mountainbike_difficulty_selection))
                .setPositiveButton(android.R.string.ok, (di, i) -> presenter.selectDifficulties())
                .show();
    }

}
