/*
 * Shows a bottom sheet of route actions (make offline or remove offline, GPX export, close) and
 * passes each tap to a listener supplied by the caller. newInstance stores the listener and the
 * delete flag on the instance, and also puts the flag in the argument bundle. onCreate rereads the
 * flag from the arguments, and onCreateView uses it to show exactly one of the two offline
 * buttons. Each action handler calls the listener if one is set and then dismisses the sheet.
 */
package at.vao.radlkarte.feature.routedetail;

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

public class RouteDetailOptionsBottomSheet extends BottomSheetDialogFragment {

    private static final String TAG = "RouteDetailOptionsBottomSheet";
    private static final String ARG_SHOW_DELETE_BUTTON = "show_delete_button";

    @BindView(R.id.action_route_detail_options_make_offline)
    protected Button actionMakeOffline;

    @BindView(R.id.action_route_detail_options_remove_offline)
    protected Button actionRemoveOffline;

    private RouteDetailOptionsInteractionListener interactionListener;
    private boolean showDeleteButton = false;

    public static RouteDetailOptionsBottomSheet newInstance(boolean showOfflineDeleteButton, RouteDetailOptionsInteractionListener interactionListener) {
        RouteDetailOptionsBottomSheet bottomSheet = new RouteDetailOptionsBottomSheet();
        // The listener lives only in this field, not in the arguments, so an instance the system
        // recreates through the no-argument constructor has a null listener, and its handlers only
        // dismiss.
        bottomSheet.interactionListener = interactionListener;
        bottomSheet.showDeleteButton = showOfflineDeleteButton;
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_DELETE_BUTTON, showOfflineDeleteButton);
        bottomSheet.setArguments(args);
        return bottomSheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has effect only before the dialog is created, so it is called here rather than
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Vao_BottomSheet);
        if (getArguments() != null) {
            // The field value is the fallback when the key is missing. After recreation that field
            // is false, so the arguments are what keep the flag.
            showDeleteButton = getArguments().getBoolean(ARG_SHOW_DELETE_BUTTON, showDeleteButton);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_route_detail_options, container, false);
        // Binding must come before the visibility calls, because it assigns both button fields.
        ButterKnife.bind(this, view);

        // With showDeleteButton true, make-offline is hidden and remove-offline is shown; with
        // false it is the reverse, so exactly one is visible.
        actionMakeOffline.setVisibility(showDeleteButton ? View.GONE : View.VISIBLE);
        actionRemoveOffline.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);

        return view;
    }

    @OnClick(R.id.action_route_detail_options_close)
    void clickedClose() {
        dismiss();
    }

    @OnClick(R.id.action_route_detail_options_make_offline)
    void clickedOffline() {
        // The null check covers a recreated sheet, and the sheet closes either way.
        if (interactionListener != null) {
            interactionListener.clickedOffline();
        }
        dismiss();
    }

    @OnClick(R.id.action_route_detail_options_remove_offline)
    void clickedRemoveOffline() {
        if (interactionListener != null) {
            interactionListener.clickedRemoveOffline();
        }
        dismiss();
    }

    @OnClick(R.id.action_route_detail_options_gpx_export)
    void clickedGpxExport() {
        if (interactionListener != null) {
            interactionListener.clickedGpxExport();
        }
        dismiss();
    }

    interface RouteDetailOptionsInteractionListener {

        void clickedOffline();

        void clickedRemoveOffline();

        void clickedGpxExport();

    }

}
