/*
 * Keeps the route options rows in memory and moves them between the repository and the screen.
 * Rows are built from the stored RouteOptions in the constructor and in setBikeType, and from the
 * defaults in resetLists. takeView pushes the current list to the view. Row edits replace entries
 * by id, and clickedFinish turns every selected switch or speed choice into an id-to-meta-value
 * map, saves it and closes the screen with RESULT_OK.
 */
package at.vao.radlkarte.feature.route_options;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteUiNavigator;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.RouteOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RouteOptionsPresenter implements RouteOptionsContract.Presenter {

    /**
     * Null until takeView and after dropView; every method that talks to the screen checks it
     * first.
     */
    private RouteOptionsContract.View view;

    private final Context context;
    private final RadlkarteUiNavigator navigator;
    private final RadlkarteRepository repository;

    /**
     * Only affects the speed labels, which are formatted when the rows are built, so setBikeType
     * builds the rows again.
     */
    private String bikeType = "API_BR_NORMALBIKE";

    /**
     * Replaced as a whole rather than edited in place; ids 0 to 4 are the switches, 5 is the speed
     * spinner and 6 to 9 are its four choices.
     */
    private List<RouteOptionsAdapterItem> routeOptionItems;

    RouteOptionsPresenter(Context context, RadlkarteUiNavigator navigator, RadlkarteRepository repository) {
        this.context = context;
        this.navigator = navigator;
        this.repository = repository;
        // Built with the initial bike type, so the speed labels use the non-racing numbers until
        // setBikeType runs.
        routeOptionItems = createRouteOptionItems(repository.getRouteOptions());
    }

    /**
     * Swaps in the given row for the one with the same id, building a new list rather than
     * changing the old one. Nothing happens while no view is attached. Only a SELECTABLE row asks
     * the view to redraw its position; for other types the list changes without a redraw.
     */
    @Override
    public void routeOptionItemChanged(RouteOptionsAdapterItem routeOptionItem, int position) {
        if(view == null) {
            return;
        }
        routeOptionItems = routeOptionItems.stream()
                .map(item -> {
                    if (item.id() == routeOptionItem.id()) {
                        return routeOptionItem;
                    } else {
                        return item;
                    }
                }).collect(Collectors.toList());
        if(routeOptionItem.type() == RouteOptionsAdapterItem.Type.SELECTABLE) {
            view.updateRouteOptionItem(position);
        }
    }

    @Override
    public void resetLists() {
        // Discards any edits in favour of the repository's default options and pushes the new list
        // straight to the view.
        routeOptionItems = createRouteOptionItems(repository.getDefaultRouteOptions());
        createLists();
    }

    @Override
    public void clickedFinish() {
        // Without a view nothing is saved and the screen stays open.
        if (view == null) return;

        // The activity result carries no data, so the chosen values reach the rest of the app only
        // through this save.
        repository.saveSelectedTotalMetaValues(createRouteOptionsMetas());

        navigator.setActivityResult(Activity.RESULT_OK, null);
        navigator.finish();
    }

    @Override
    public void setBikeType(String bikeType) {
        // Rebuilds from the stored options, so unsaved edits are dropped; the view gets the new
        // rows only when createLists next runs, via takeView or resetLists.
        this.bikeType = bikeType;
        routeOptionItems = createRouteOptionItems(repository.getRouteOptions());
    }

    /**
     * Walks the rows in order: a spinner contributes its selected choices, and any other row
     * contributes itself when selected. Each entry maps the row id to its meta value. Example: if
     * only switch 1 and choice 7 are selected, the result is {1: "bike_nopush", 7:
     * "bike_speed_normal"}. remove on an unselected id just ensures no entry is left for it.
     */
    private SparseArray<String> createRouteOptionsMetas() {
        SparseArray<String> array = new SparseArray<>();
        for(RouteOptionsAdapterItem routeOptionsAdapterItem : routeOptionItems) {
            // A spinner is never selected itself, so only its choices can be saved; a spinner with
            // a null choice list falls to the else branch instead of throwing.
            if(routeOptionsAdapterItem.type() == RouteOptionsAdapterItem.Type.SPINNER && routeOptionsAdapterItem.spinnerItems() != null) {
                for(RouteOptionsAdapterItem spinnerItem : routeOptionsAdapterItem.spinnerItems()) {
                    if(spinnerItem.isSelected()) {
                        array.put(spinnerItem.id(), spinnerItem.totalMetaValue());
                    } else {
                        array.remove(spinnerItem.id());
                    }
                }
            } else {
                if(routeOptionsAdapterItem.isSelected()) {
                    array.put(routeOptionsAdapterItem.id(), routeOptionsAdapterItem.totalMetaValue());
                } else {
                    array.remove(routeOptionsAdapterItem.id());
                }
            }
        }
        return array;
    }

    private void createLists() {
        if(view != null) {
            view.setListData(routeOptionItems);
        }
    }

    /**
     * Each id is the list size at the moment of adding, so ids match positions 0 to 5. The
     * spinner's arguments are evaluated before it is added, while the size is still 5, so its
     * choices start at id 6 and cannot clash with top-level rows. Switch states come from the
     * stored totalMetaValues, except battery saving and speech output, which have their own flags.
     */
    private List<RouteOptionsAdapterItem> createRouteOptionItems(RouteOptions routeOptions) {
        List<RouteOptionsAdapterItem> list = new ArrayList<>();
        list.add(new RouteOptionsSwitchAdapterItem(list.size(), context.getString(R.string.route_options_option_batterysaving), "battery_saving", routeOptions.batterySavingEnabled()));
        list.add(new RouteOptionsSwitchAdapterItem(list.size(), context.getString(R.string.route_options_option_avoid_pushing_sections), "bike_nopush", routeOptions.totalMetaValues().contains("bike_nopush")));
        list.add(new RouteOptionsSwitchAdapterItem(list.size(), context.getString(R.string.route_options_option_speech_output), "speech_output", routeOptions.speechOutputEnabled()));
        list.add(new RouteOptionsSwitchAdapterItem(list.size(), context.getString(R.string.route_options_option_prefer_bikeroute), "bike_preferbikeroute", routeOptions.totalMetaValues().contains("bike_preferbikeroute")));
        list.add(new RouteOptionsSwitchAdapterItem(list.size(), context.getString(R.string.route_options_option_avoid_ascents), "bike_noascents", routeOptions.totalMetaValues().contains("bike_noascents")));
        list.add(new RouteOptionsSpinnerAdapterItem(list.size(), context.getString(R.string.route_options_option_speed), createSpeedSpinnerItems(routeOptions, list.size() + 1)));
        return list;
    }

    /**
     * Gives the four speed choices consecutive ids from nextRouteOptionsIndex: with 6 they get 6,
     * 7, 8 and 9. Each label is a format string filled with the speed for the current bike type,
     * e.g. 20 for fast on a normal bike and 30 on a racing bike.
     */
    private List<RouteOptionsAdapterItem> createSpeedSpinnerItems(RouteOptions routeOptions, int nextRouteOptionsIndex) {
        List<RouteOptionsAdapterItem> list = new ArrayList<>();
        list.add(new RouteOptionsSpinnerItemAdapterItem(nextRouteOptionsIndex, context.getString(R.string.route_options_option_speed_slow, getSpeedSlow()), "bike_speed_slow", routeOptions.totalMetaValues().contains("bike_speed_slow")));
        list.add(new RouteOptionsSpinnerItemAdapterItem(list.size() + nextRouteOptionsIndex, context.getString(R.string.route_options_option_speed_normal, getSpeedNormal()), "bike_speed_normal", routeOptions.totalMetaValues().contains("bike_speed_normal")));
        list.add(new RouteOptionsSpinnerItemAdapterItem(list.size() + nextRouteOptionsIndex, context.getString(R.string.route_options_option_speed_fast, getSpeedFast()), "bike_speed_fast", routeOptions.totalMetaValues().contains("bike_speed_fast")));
        // Same id as list.size() + nextRouteOptionsIndex, with the operands swapped.
        list.add(new RouteOptionsSpinnerItemAdapterItem(nextRouteOptionsIndex + list.size(), context.getString(R.string.route_options_option_speed_ebike, getSpeedEbike()), "bike_speed_ebike", routeOptions.totalMetaValues().contains("bike_speed_ebike")));
        return list;
    }

    // Only racing bikes get the higher speed values.
    private int getSpeedEbike() {
        switch (bikeType) {
            case "API_BR_RACINGBIKE":
                return 35;
            default:
                return 25;
        }
    }

    /**
     * Fast: 30 for racing bikes, 20 for any other bike type string, unknown ones included.
     */
    private int getSpeedFast() {
        switch (bikeType) {
            case "API_BR_RACINGBIKE":
                return 30;
            default:
                return 20;
        }
    }

    private int getSpeedNormal() {
        switch (bikeType) {
            case "API_BR_RACINGBIKE":
                return 25;
            default:
                return 15;
        }
    }

    /**
     * Slow: 15 for racing bikes, 10 otherwise; a null bikeType would throw in any of these
     * switches.
     */
    private int getSpeedSlow() {
        switch (bikeType) {
            case "API_BR_RACINGBIKE":
                return 15;
            default:
                return 10;
        }
    }

    @Override
    public void takeView(RouteOptionsContract.View view) {
        this.view = view;
        createLists();
    }

    @Override
    public void dropView() {
        this.view = null;
    }
}
