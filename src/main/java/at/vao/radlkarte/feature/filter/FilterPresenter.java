/*
 * Holds the editable route filter selection for the filter screen, shows it on an attached view
 * and persists it through the repository. setFilter or resetFilter loads a RouteFilter into
 * mutable lists, the view's change callbacks and the difficulty fragment's callback edit those
 * lists, and saveSelections checks and writes them, then finishes the screen. The range lists are
 * read by their first and last entries, so each must hold at least one value whenever a view is
 * attached.
 */
package at.vao.radlkarte.feature.filter;

import android.content.Context;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.application.RadlkarteUiNavigator;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.RouteFilter;
import at.vao.radlkarte.feature.filter.difficulty.FilterDifficultyFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

public class FilterPresenter implements FilterContract.Presenter {
    private final Context context;
    private FilterContract.View view;
    private final List<String> bicycleTypes = new ArrayList<>();
    private final List<String> difficulty = new ArrayList<>();
    private final List<String> singleTrail = new ArrayList<>();
    private final List<Float> drivingTime = new ArrayList<>();
    private final List<Integer> distance = new ArrayList<>();
    private final List<Integer> altitudeUphill = new ArrayList<>();
    private Integer distanceToRoute;
    private final RadlkarteRepository repository;
    private final RadlkarteUiNavigator navigator;
    /**
     * Set when a reset happens with no view attached, it makes the difficulty callback ignore
     * results until takeView clears it, so late fragment results cannot overwrite the defaults.
     */
    private boolean isResetting = false;


    FilterPresenter(final Context context,
                    final RadlkarteRepository repository,
                    final RadlkarteUiNavigator navigator) {
        this.context = context;
        this.repository = repository;
        this.navigator = navigator;
    }

    @Override
    public void setFilter(final RouteFilter routeFilter) {
        // clearAll leaves distanceToRoute alone, but it is overwritten below, so nothing from the
        // previous filter survives.
        clearAll();
        bicycleTypes.addAll(routeFilter.bicycleTypes());
        difficulty.addAll(routeFilter.mountainbikeDifficulties());
        singleTrail.addAll(routeFilter.singleTrailDifficulties());
        drivingTime.addAll(routeFilter.drivingTime());
        distance.addAll(routeFilter.distance());
        altitudeUphill.addAll(routeFilter.altitudeUphill());
        distanceToRoute = routeFilter.distanceToRoute();
    }

    @Override
    public void selectDifficulties() {
        // The fragment gets the live lists and a flag for whether "singletrail" is selected; its
        // callback replaces both difficulty lists and keeps "singletrail" in bicycleTypes only
        // while single-trail difficulties are chosen.
        RadlkarteApplication.get().navigator().showFragment(
                FilterDifficultyFragment.Companion.newInstance(
                        bicycleTypes.contains("singletrail"),
                        difficulty,
                        singleTrail,
                        (newDifficulty, newSingleTrail) -> {
                            if (!isResetting) {
                                difficulty.clear();
                                difficulty.addAll(newDifficulty);
                                singleTrail.clear();
                                singleTrail.addAll(newSingleTrail);
                                if (singleTrail.isEmpty()) {
                                    bicycleTypes.remove("singletrail");
                                } else if (!bicycleTypes.contains("singletrail")) {
                                    bicycleTypes.add("singletrail");
                                }
                            }
                        }
                ),
                R.id.root, true, false
        );
    }

    private void clearAll() {
        bicycleTypes.clear();
        difficulty.clear();
        singleTrail.clear();
        drivingTime.clear();
        distance.clear();
        altitudeUphill.clear();
    }

    @Override
    public void bicycleSelectionChanged(final String selectedItem) {
        // Toggles the type: with ["cycling"], selecting "mountainbike" gives ["cycling",
        // "mountainbike"], and selecting it again gives ["cycling"].
        handleSelection(bicycleTypes, selectedItem);
        if (view == null) {
            return;
        }
        view.setMtbDifficultiesEnabled(bicycleTypes.contains("mountainbike"));
    }

    private void handleSelection(final List<String> list, final String item) {
        if (list.contains(item)) {
            list.remove(item);
        } else {
            list.add(item);
        }
    }

    @Override
    public void drivingTimeSelectionChanged(final float from, final float to) {
        // After any change the list holds exactly [from, to], which preselectFilters reads as its
        // first and last entries.
        drivingTime.clear();
        drivingTime.add(from);
        drivingTime.add(to);
    }

    @Override
    public void distanceSelectionChanged(final int from, final int to) {
        distance.clear();
        distance.add(from);
        distance.add(to);
    }

    @Override
    public void altitudeUphillSelectionChanged(final int from, final int to) {
        altitudeUphill.clear();
        altitudeUphill.add(from);
        altitudeUphill.add(to);
    }

    @Override
    public void distanceToRouteSelectionChanged(int selection) {
        distanceToRoute = selection;
    }

    @Override
    public void saveSelections() {
        if (view == null) {
            return;
        }
        // Road bike is dropped when the boolean resource has_road_bike is false.
        if (bicycleTypes.contains("roadbike") && !RadlkarteApplication.get().getResources().getBoolean(R.bool.has_road_bike)) {
            bicycleTypes.remove("roadbike");
        }

        // Single trail only counts as a choice together with mountain bike.
        if (bicycleTypes.contains("singletrail") && !bicycleTypes.contains("mountainbike")) {
            bicycleTypes.remove("singletrail");
        }

        // Nothing is saved and the screen stays open, so the user can correct the choice.
        if (bicycleTypes.isEmpty()) {
            view.showInvalidBicycleTypeSelection();
            return;
        }

        if (bicycleTypes.contains("mountainbike")) {
            // A mountain bike selection needs at least one difficulty of either kind.
            if (difficulty.isEmpty() && singleTrail.isEmpty()) {
                view.showInvalidDifficultySelection();
                return;
            } else {
                repository.saveSelectedMountainBikeDifficulties(new HashSet<>(difficulty));
                repository.saveSelectedSingleTrailDifficulties(new HashSet<>(singleTrail));

                // "singletrail" is kept only when single-trail difficulties exist, so the saved
                // type set matches the saved difficulties.
                if (bicycleTypes.contains("singletrail") && singleTrail.isEmpty()) {
                    bicycleTypes.remove("singletrail");
                }
            }
        }

        repository.saveSelectedBicycleType(new HashSet<>(bicycleTypes));

        // TreeSet sorts and removes duplicates, so [30.0, 10.0] is saved as {10.0, 30.0}, and from
        // equal to to is saved as one value.
        repository.saveSelectedDrivingTimeFilter(new TreeSet<>(drivingTime));
        repository.saveSelectedDistanceFilter(new TreeSet<>(distance));
        repository.saveSelectedAltitudeUphillFilter(new TreeSet<>(altitudeUphill));
        repository.saveSelectedDistanceToRouteFilter(distanceToRoute);
        navigator.finish();
    }

    @Override
    public void resetFilter() {

        // The defaults only replace the in-memory selection; the repository is written only by
        // saveSelections.
        setFilter(repository.getDefaultFilter());

        if (view == null) {
            // Ignore difficulty results delivered until a view is attached again
            isResetting = true;
            return;
        }

        preselectFilters();
    }

    @Override
    public void takeView(final FilterContract.View view) {
        this.view = view;
        // A newly attached view gets callbacks applied again and is filled with the current
        // selection.
        this.isResetting = false;
        preselectFilters();
    }

    private void preselectFilters() {
        if (view == null) {
            return;
        }
        view.setBicycleValues(bicycleTypes.contains("cycling"),
                bicycleTypes.contains("roadbike"),
                bicycleTypes.contains("mountainbike"),
                bicycleTypes.contains("singletrail"));
        view.setMtbDifficultiesEnabled(bicycleTypes.contains("mountainbike"));
        view.setDrivingTimeValues(drivingTime.get(0), drivingTime.get(drivingTime.size() - 1));
        view.setDistanceValues(distance.get(0), distance.get(distance.size() - 1));
        view.setAltitudeUphillValues(altitudeUphill.get(0), altitudeUphill.get(altitudeUphill.size() - 1));
        view.setDistanceToRoute(distanceToRoute);
    }


    @Override
    public void dropView() {
        // The selections are kept, so a later takeView shows them again; calls made in between
        // skip the view updates.
        view = null;
    }

}
