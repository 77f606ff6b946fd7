/*
 * Shows the route overview's actions in a bottom sheet. Three flags decide which buttons appear.
 * newInstance stores the flags both in fields and in the arguments Bundle, and onCreate reads them
 * back, so they survive recreation of the sheet. The listener is kept only in a field. After the
 * sheet is recreated by the system the listener is null, and each action button then only closes
 * the sheet.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import at.vao.radlkarte.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with the options of the route overview. Each action tells the listener first and
 * then closes the sheet.
 */
public class NavigationOverviewOptionsBottomSheet extends BottomSheetDialogFragment {

    /**
     * These keys must match between newInstance, which writes them, and onCreate, which reads
     * them.
     */
    private static final String ARG_LOAD_CACHED_TRIP = "load_cached_trip";
    private static final String ARG_IS_ONE_WAY = "is_one_way";
    private static final String ARG_CAN_ADD_VIA = "can_add_via";

    @BindView(R.id.action_nav_overview_options_make_offline)
    protected Button actionMakeOffline;

    @BindView(R.id.action_nav_overview_options_via_stop)
    protected Button actionAddViaStop;

    @BindView(R.id.action_nav_overview_options_remove_offline)
    protected Button actionRemoveOffline;

    @BindView(R.id.action_nav_overview_options_change_direction)
    protected Button actionChangeDirection;

    private NavigationOverviewOptionsInteractionListener interactionListener;
    private boolean loadCachedTrip = false;
    /**
     * Used only when no arguments are present. With these defaults the change-direction button is
     * hidden and the add-via button is shown.
     */
    private boolean isOneWay = true;
    private boolean canAddVia = true;

    /**
     * A trip opened from the offline list can only be removed, any other one only saved. Vias can
     * be added unless a predefined route is planned; the direction can be changed only on a route
     * that is not one-way.
     */
    public static NavigationOverviewOptionsBottomSheet newInstance(boolean loadCachedTrip, boolean isOneWay, boolean canAddVia,
                                                                   NavigationOverviewOptionsInteractionListener interactionListener) {
        NavigationOverviewOptionsBottomSheet bottomSheet = new NavigationOverviewOptionsBottomSheet();
        // The listener cannot go into the Bundle, so it lives only as long as this instance.
        bottomSheet.interactionListener = interactionListener;
        bottomSheet.loadCachedTrip = loadCachedTrip;
        bottomSheet.isOneWay = isOneWay;
        bottomSheet.canAddVia = canAddVia;
        Bundle args = new Bundle();
        args.putBoolean(ARG_LOAD_CACHED_TRIP, loadCachedTrip);
        args.putBoolean(ARG_IS_ONE_WAY, isOneWay);
        args.putBoolean(ARG_CAN_ADD_VIA, canAddVia);
        bottomSheet.setArguments(args);
        return bottomSheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Vao_BottomSheet);
        if (getArguments() != null) {
            // The current field value is the fallback, so a missing key keeps what newInstance set
            // or the field's default.
            loadCachedTrip = getArguments().getBoolean(ARG_LOAD_CACHED_TRIP, loadCachedTrip);
            isOneWay = getArguments().getBoolean(ARG_IS_ONE_WAY, isOneWay);
            canAddVia = getArguments().getBoolean(ARG_CAN_ADD_VIA, canAddVia);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_navigation_overview_options, container, false);
        ButterKnife.bind(this, view);

        // The two offline buttons are mutually exclusive. For example, loadCachedTrip true hides
        // make-offline and shows remove-offline, and false does the reverse.
        actionMakeOffline.setVisibility(loadCachedTrip ? View.GONE : View.VISIBLE);
        actionRemoveOffline.setVisibility(loadCachedTrip ? View.VISIBLE : View.GONE);
        actionAddViaStop.setVisibility(canAddVia ? View.VISIBLE : View.GONE);
        // The flag is inverted here: isOneWay false makes the change-direction button visible.
        actionChangeDirection.setVisibility(isOneWay ? View.GONE : View.VISIBLE);

        return view;
    }

    @OnClick(R.id.action_nav_overview_options_close)
    void clickedClose() {
        // Close only dismisses and reports nothing to the listener.
        dismiss();
    }

    @OnClick(R.id.action_nav_overview_options_route_options)
    void clickedRouteOptions() {
        // The listener is called before dismiss, so it runs while the sheet is still attached.
        // With a null listener the click just closes the sheet.
        if (interactionListener != null) interactionListener.clickedRouteOptions();
        dismiss();
    }

    @OnClick(R.id.action_nav_overview_options_via_stop)
    void onClickedViaStop() {
        if (interactionListener != null) interactionListener.clickedAddViaStop();
        dismiss();
    }

    @OnClick(R.id.action_nav_overview_options_gpx_export)
    void clickedGpxExport() {
        if (interactionListener != null) interactionListener.clickedGpxExport();
        dismiss();
    }

    @OnClick(R.id.action_nav_overview_options_make_offline)
    void clickedOffline() {
        if (interactionListener != null) interactionListener.clickedOffline();
        dismiss();
    }

    @OnClick(R.id.action_nav_overview_options_remove_offline)
    void clickedRemoveOffline() {
        if (interactionListener != null) interactionListener.clickedRemoveOffline();
        dismiss();
    }

    @OnClick(R.id.action_nav_overview_options_change_direction)
    void clickedChangeDirection() {
        if (interactionListener != null) interactionListener.clickedChangeDirection();
        dismiss();
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * newInstance.
     */
    interface NavigationOverviewOptionsInteractionListener {

        void clickedRouteOptions();

        void clickedAddViaStop();

        void clickedGpxExport();

        void clickedOffline();

        void clickedRemoveOffline();

        void clickedChangeDirection();
    }
}
