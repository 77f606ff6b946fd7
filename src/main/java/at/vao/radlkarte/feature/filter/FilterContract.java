/*
 * The contract between the filter screen and its presenter. The activity calls the Presenter side
 * with user actions and the filter to edit. The presenter calls the View side to set the widgets
 * and to show warnings when a choice is invalid. As the activity uses it, setFilter comes before
 * takeView.
 */
package at.vao.radlkarte.feature.filter;

import at.vao.radlkarte.domain.interfaces.RouteFilter;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

interface FilterContract {
    interface Presenter extends BasePresenter<FilterContract.View> {
        void setFilter(RouteFilter routeFilter);
        /**
         * The activity passes "cycling", "roadbike" or "mountainbike" here.
         */
        void bicycleSelectionChanged(String type);
        void selectDifficulties();
        void altitudeUphillSelectionChanged(int min, int max);
        void drivingTimeSelectionChanged(float min, float max);
        void distanceSelectionChanged(int min, int max);
        void distanceToRouteSelectionChanged(int distance);
        void resetFilter();
        void saveSelections();
    }

    interface View extends BaseView<Presenter> {
        /**
         * The activity applies the first three flags to its bike type icons and labels.
         */
        void setBicycleValues(boolean cycling, boolean roadbike, boolean mountainbike, boolean singletrail);
        void setDrivingTimeValues(float min, float max);
        void setDistanceValues(int min, int max);
        void setAltitudeUphillValues(int min, int max);
        /**
         * A single value, for the one-thumb slider.
         */
        void setDistanceToRoute(int distance);
        void setMtbDifficultiesEnabled(boolean enabled);
        void showInvalidBicycleTypeSelection();
        void showInvalidDifficultySelection();
    }
}
