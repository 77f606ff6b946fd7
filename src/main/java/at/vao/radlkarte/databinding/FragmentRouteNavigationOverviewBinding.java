/*
 * Binds the fragment_route_navigation_overview layout to typed fields so callers can reach its
 * buttons, info containers, text outputs, list, map and progress bar without repeated id lookups.
 * Either inflate overload builds the view tree and hands its root to bind, which looks up each
 * required id in a fixed order and calls the private constructor only once all of them are found.
 * The included toolbar is wrapped in its own ToolbarBinding rather than exposed as a raw view.
 * Every field is final, so a binding describes exactly one inflated tree.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Immutable holder whose public fields point at views inside the tree returned by getRoot, so they
 * stay valid only as long as that tree is in use.
 */
public final class FragmentRouteNavigationOverviewBinding implements ViewBinding {
    /**
     * Root of the bound tree; bind casts the view it receives to ConstraintLayout, so this
     * layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionClassicBicycleType;

    @NonNull
    public final Button actionCyclingBicycleType;

    @NonNull
    public final MaterialButton actionEditDone;

    @NonNull
    public final Button actionMountainbikeBicycleType;

    @NonNull
    public final Button actionRoadbikeBicycleType;

    @NonNull
    public final Button actionStart;

    @NonNull
    public final FloatingActionButton actionSwitchStyle;

    @NonNull
    public final ConstraintLayout containerArrival;

    @NonNull
    public final ConstraintLayout containerDistance;

    @NonNull
    public final ConstraintLayout containerDuration;

    @NonNull
    public final ConstraintLayout containerGetLocation;

    @NonNull
    public final GridLayout containerNavigationInfo;

    /**
     * Declared as plain View because only the base type is needed here; callers wanting a subclass
     * must cast it themselves.
     */
    @NonNull
    public final View containerNavigationInfoMapOverlay;

    @NonNull
    public final View containerNavigationInputMapOverlay;

    @NonNull
    public final ConstraintLayout containerNavigationInputs;

    @NonNull
    public final ConstraintLayout containerSealevelDown;

    @NonNull
    public final ConstraintLayout containerSealevelUp;

    @NonNull
    public final View containerStatusBar;

    /**
     * A ConstraintLayout Group is not drawn itself; visibility and elevation set on it are applied
     * to the views it references, so one call shows or hides that set of views together.
     */
    @NonNull
    public final Group groupBicycleTypes;

    @NonNull
    public final TextView headerArrival;

    @NonNull
    public final TextView headerDistance;

    @NonNull
    public final TextView headerDuration;

    @NonNull
    public final TextView headerSealevelDown;

    @NonNull
    public final TextView headerSealevelUp;

    @NonNull
    public final ImageView imageDuration;

    @NonNull
    public final RecyclerView listNavigationInputs;

    /**
     * The binding only holds the reference; a Mapbox MapView expects its host to forward lifecycle
     * calls such as onCreate, onStart, onStop and onDestroy.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final TextView outWeatherInfo;

    @NonNull
    public final TextView outputArrival;

    @NonNull
    public final TextView outputDistance;

    @NonNull
    public final TextView outputDuration;

    @NonNull
    public final TextView outputSealevelDown;

    @NonNull
    public final TextView outputSealevelUp;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView3;

    /**
     * Holds a nested binding for the included layout, not a view; the included root is reached
     * through its own getRoot.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private, so the only way to get an instance is bind, which passes a view for every parameter
     * only after checking that none is null.
     */
    private FragmentRouteNavigationOverviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button actionClassicBicycleType, @NonNull Button actionCyclingBicycleType,
            @NonNull MaterialButton actionEditDone, @NonNull Button actionMountainbikeBicycleType,
            @NonNull Button actionRoadbikeBicycleType, @NonNull Button actionStart,
            @NonNull FloatingActionButton actionSwitchStyle, @NonNull ConstraintLayout containerArrival,
            @NonNull ConstraintLayout containerDistance, @NonNull ConstraintLayout containerDuration,
            @NonNull ConstraintLayout containerGetLocation, @NonNull GridLayout containerNavigationInfo,
            @NonNull View containerNavigationInfoMapOverlay, @NonNull View containerNavigationInputMapOverlay,
            @NonNull ConstraintLayout containerNavigationInputs, @NonNull ConstraintLayout containerSealevelDown,
            @NonNull ConstraintLayout containerSealevelUp, @NonNull View containerStatusBar,
            @NonNull Group groupBicycleTypes, @NonNull TextView headerArrival, @NonNull TextView headerDistance,
            @NonNull TextView headerDuration, @NonNull TextView headerSealevelDown, @NonNull TextView headerSealevelUp,
            @NonNull ImageView imageDuration, @NonNull RecyclerView listNavigationInputs, @NonNull MapView mapView,
            @NonNull TextView outWeatherInfo, @NonNull TextView outputArrival, @NonNull TextView outputDistance,
            @NonNull TextView outputDuration, @NonNull TextView outputSealevelDown,
            @NonNull TextView outputSealevelUp, @NonNull ProgressBar progressBar, @NonNull TextView textView3,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.actionClassicBicycleType = actionClassicBicycleType;
        this.actionCyclingBicycleType = actionCyclingBicycleType;
        this.actionEditDone = actionEditDone;
        this.actionMountainbikeBicycleType = actionMountainbikeBicycleType;
        this.actionRoadbikeBicycleType = actionRoadbikeBicycleType;
        this.actionStart = actionStart;
        this.actionSwitchStyle = actionSwitchStyle;
        this.containerArrival = containerArrival;
        this.containerDistance = containerDistance;
        this.containerDuration = containerDuration;
        this.containerGetLocation = containerGetLocation;
        this.containerNavigationInfo = containerNavigationInfo;
        this.containerNavigationInfoMapOverlay = containerNavigationInfoMapOverlay;
        this.containerNavigationInputMapOverlay = containerNavigationInputMapOverlay;
        this.containerNavigationInputs = containerNavigationInputs;
        this.containerSealevelDown = containerSealevelDown;
        this.containerSealevelUp = containerSealevelUp;
        this.containerStatusBar = containerStatusBar;
        this.groupBicycleTypes = groupBicycleTypes;
        this.headerArrival = headerArrival;
        this.headerDistance = headerDistance;
        this.headerDuration = headerDuration;
        this.headerSealevelDown = headerSealevelDown;
        this.headerSealevelUp = headerSealevelUp;
        this.imageDuration = imageDuration;
        this.listNavigationInputs = listNavigationInputs;
        this.mapView = mapView;
        this.outWeatherInfo = outWeatherInfo;
        this.outputArrival = outputArrival;
        this.outputDistance = outputDistance;
        this.outputDuration = outputDuration;
        this.outputSealevelDown = outputSealevelDown;
        this.outputSealevelUp = outputSealevelUp;
        this.progressBar = progressBar;
        this.textView3 = textView3;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same ConstraintLayout instance on every call, which is the view a fragment would
     * return from onCreateView.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container; the caller
     * attaches it later.
     */
    @NonNull
    public static FragmentRouteNavigationOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the new root is added to parent with addView, so parent has to
     * be given in that case.
     */
    @NonNull
    public static FragmentRouteNavigationOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false lets the inflater build layout params for
        // the root from the parent's type without attaching it yet.
        View root = inflater.inflate(R.layout.fragment_route_navigation_overview, parent, false);
        // Attaching is done here, after inflation, so the same path serves both the attached and
        // the detached case before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so the views found by bind are the ones now living
        // under parent.
        return bind(root);
    }

    /**
     * Works on any already inflated view tree, not just one made by inflate, as long as it has a
     * ConstraintLayout root and contains every id looked up below.
     */
    @NonNull
    public static FragmentRouteNavigationOverviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // A labeled block used as an early exit: any failed lookup breaks out with id still
        // holding the id that failed, and only a full pass reaches the return inside.
        missingId: {
            // The order of lookups decides which id is reported: if both action_edit_done and
            // mapView were absent, the first two lookups succeed, the third breaks, and the
            // message names action_edit_done only.
            id = R.id.action_classic_bicycle_type;
            Button actionClassicBicycleType = ViewBindings.findChildViewById(rootView, id);
            if (actionClassicBicycleType == null) {
                break missingId;
            }

            id = R.id.action_cycling_bicycle_type;
            Button actionCyclingBicycleType = ViewBindings.findChildViewById(rootView, id);
            if (actionCyclingBicycleType == null) {
                break missingId;
            }

            id = R.id.action_edit_done;
            MaterialButton actionEditDone = ViewBindings.findChildViewById(rootView, id);
            if (actionEditDone == null) {
                break missingId;
            }

            id = R.id.action_mountainbike_bicycle_type;
            Button actionMountainbikeBicycleType = ViewBindings.findChildViewById(rootView, id);
            if (actionMountainbikeBicycleType == null) {
                break missingId;
            }

            id = R.id.action_roadbike_bicycle_type;
            Button actionRoadbikeBicycleType = ViewBindings.findChildViewById(rootView, id);
            if (actionRoadbikeBicycleType == null) {
                break missingId;
            }

            id = R.id.action_start;
            Button actionStart = ViewBindings.findChildViewById(rootView, id);
            if (actionStart == null) {
                break missingId;
            }

            id = R.id.action_switch_style;
            FloatingActionButton actionSwitchStyle = ViewBindings.findChildViewById(rootView, id);
            if (actionSwitchStyle == null) {
                break missingId;
            }

            id = R.id.container_arrival;
            ConstraintLayout containerArrival = ViewBindings.findChildViewById(rootView, id);
            if (containerArrival == null) {
                break missingId;
            }

            id = R.id.container_distance;
            ConstraintLayout containerDistance = ViewBindings.findChildViewById(rootView, id);
            if (containerDistance == null) {
                break missingId;
            }

            id = R.id.container_duration;
            ConstraintLayout containerDuration = ViewBindings.findChildViewById(rootView, id);
            if (containerDuration == null) {
                break missingId;
            }

            id = R.id.container_get_location;
            ConstraintLayout containerGetLocation = ViewBindings.findChildViewById(rootView, id);
            if (containerGetLocation == null) {
                break missingId;
            }

            id = R.id.container_navigation_info;
            GridLayout containerNavigationInfo = ViewBindings.findChildViewById(rootView, id);
            if (containerNavigationInfo == null) {
                break missingId;
            }

            id = R.id.container_navigation_info_map_overlay;
            View containerNavigationInfoMapOverlay = ViewBindings.findChildViewById(rootView, id);
            if (containerNavigationInfoMapOverlay == null) {
                break missingId;
            }

            id = R.id.container_navigation_input_map_overlay;
            View containerNavigationInputMapOverlay = ViewBindings.findChildViewById(rootView, id);
            if (containerNavigationInputMapOverlay == null) {
                break missingId;
            }

            id = R.id.container_navigation_inputs;
            ConstraintLayout containerNavigationInputs = ViewBindings.findChildViewById(rootView, id);
            if (containerNavigationInputs == null) {
                break missingId;
            }

            id = R.id.container_sealevel_down;
            ConstraintLayout containerSealevelDown = ViewBindings.findChildViewById(rootView, id);
            if (containerSealevelDown == null) {
                break missingId;
            }

            id = R.id.container_sealevel_up;
            ConstraintLayout containerSealevelUp = ViewBindings.findChildViewById(rootView, id);
            if (containerSealevelUp == null) {
                break missingId;
            }

            id = R.id.container_status_bar;
            View containerStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (containerStatusBar == null) {
                break missingId;
            }

            id = R.id.group_bicycle_types;
            Group groupBicycleTypes = ViewBindings.findChildViewById(rootView, id);
            if (groupBicycleTypes == null) {
                break missingId;
            }

            id = R.id.header_arrival;
            TextView headerArrival = ViewBindings.findChildViewById(rootView, id);
            if (headerArrival == null) {
                break missingId;
            }

            id = R.id.header_distance;
            TextView headerDistance = ViewBindings.findChildViewById(rootView, id);
            if (headerDistance == null) {
                break missingId;
            }

            id = R.id.header_duration;
            TextView headerDuration = ViewBindings.findChildViewById(rootView, id);
            if (headerDuration == null) {
                break missingId;
            }

            id = R.id.header_sealevel_down;
            TextView headerSealevelDown = ViewBindings.findChildViewById(rootView, id);
            if (headerSealevelDown == null) {
                break missingId;
            }

            id = R.id.header_sealevel_up;
            TextView headerSealevelUp = ViewBindings.findChildViewById(rootView, id);
            if (headerSealevelUp == null) {
                break missingId;
            }

            id = R.id.image_duration;
            ImageView imageDuration = ViewBindings.findChildViewById(rootView, id);
            if (imageDuration == null) {
                break missingId;
            }

            id = R.id.list_navigation_inputs;
            RecyclerView listNavigationInputs = ViewBindings.findChildViewById(rootView, id);
            if (listNavigationInputs == null) {
                break missingId;
            }

            id = R.id.mapView;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.out_weather_info;
            TextView outWeatherInfo = ViewBindings.findChildViewById(rootView, id);
            if (outWeatherInfo == null) {
                break missingId;
            }

            id = R.id.output_arrival;
            TextView outputArrival = ViewBindings.findChildViewById(rootView, id);
            if (outputArrival == null) {
                break missingId;
            }

            id = R.id.output_distance;
            TextView outputDistance = ViewBindings.findChildViewById(rootView, id);
            if (outputDistance == null) {
                break missingId;
            }

            id = R.id.output_duration;
            TextView outputDuration = ViewBindings.findChildViewById(rootView, id);
            if (outputDuration == null) {
                break missingId;
            }

            id = R.id.output_sealevel_down;
            TextView outputSealevelDown = ViewBindings.findChildViewById(rootView, id);
            if (outputSealevelDown == null) {
                break missingId;
            }

            id = R.id.output_sealevel_up;
            TextView outputSealevelUp = ViewBindings.findChildViewById(rootView, id);
            if (outputSealevelUp == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // The toolbar is located as a plain View because its concrete type belongs to the
            // included layout, and ToolbarBinding.bind below resolves its children.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only after every other lookup here has succeeded, so any failure inside the
            // nested bind surfaces from that call rather than through the missingId exit.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast comes after all lookups, so a tree lacking an id reports the missing view
            // first; a tree with a root that is not a ConstraintLayout yet has every id fails here
            // with a ClassCastException.
            return new FragmentRouteNavigationOverviewBinding((ConstraintLayout) rootView,
                    actionClassicBicycleType, actionCyclingBicycleType, actionEditDone,
                    actionMountainbikeBicycleType, actionRoadbikeBicycleType, actionStart,
                    actionSwitchStyle, containerArrival, containerDistance, containerDuration,
                    containerGetLocation, containerNavigationInfo, containerNavigationInfoMapOverlay,
                    containerNavigationInputMapOverlay, containerNavigationInputs, containerSealevelDown,
                    containerSealevelUp, containerStatusBar, groupBicycleTypes, headerArrival,
                    headerDistance, headerDuration, headerSealevelDown, headerSealevelUp, imageDuration,
                    listNavigationInputs, mapView, outWeatherInfo, outputArrival, outputDistance,
                    outputDuration, outputSealevelDown, outputSealevelUp, progressBar, textView3,
                    binding_toolbar);
        }
        // Reached only through a break; getResourceName turns the stored id into its full name, in
        // the form package:id/entry, so the message says which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
