/*
 * Shows the actions for a freestyle route as a bottom sheet. The downloaded flag is stored in a
 * field and in the arguments Bundle, and onCreate reads it back, so it survives recreation. The
 * listener lives only in a field. After recreation by the system it is null, and the action
 * buttons then only close the sheet. Click handlers are wired through view binding in
 * onCreateView.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import at.vao.radlkarte.R;
import at.vao.radlkarte.databinding.DialogFreestyleOptionsBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with GPX export and offline map actions for a freestyle route. Each action tells
 * the listener first and then closes the sheet.
 */
public class FreestyleOptionsBottomSheet extends BottomSheetDialogFragment {

    private static final String ARG_IS_DOWNLOADED = "is_downloaded";

    private FreestyleOptionsInteractionListener interactionListener;
    /**
     * Used only when no arguments exist. False shows make-offline and hides remove-offline.
     */
    private boolean isDownloaded = false;

    /**
     * isDownloaded decides which of the two offline buttons is visible.
     */
    public static FreestyleOptionsBottomSheet newInstance(boolean isDownloaded, FreestyleOptionsInteractionListener interactionListener) {
        FreestyleOptionsBottomSheet bottomSheet = new FreestyleOptionsBottomSheet();
        bottomSheet.interactionListener = interactionListener;
        bottomSheet.isDownloaded = isDownloaded;
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_DOWNLOADED, isDownloaded);
        bottomSheet.setArguments(args);
        return bottomSheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Vao_BottomSheet);
        if (getArguments() != null) {
            // The field value is the fallback, so a missing key keeps what newInstance set.
            isDownloaded = getArguments().getBoolean(ARG_IS_DOWNLOADED, isDownloaded);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogFreestyleOptionsBinding binding = DialogFreestyleOptionsBinding.inflate(inflater, container, false);

        // Exactly one of the two offline buttons is visible. For example, isDownloaded true shows
        // only remove-offline.
        binding.actionFreestyleOptionsMakeOffline.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
        binding.actionFreestyleOptionsRemoveOffline.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);

        // Close only dismisses and reports nothing.
        binding.actionFreestyleOptionsClose.setOnClickListener(v -> dismiss());
        binding.actionFreestyleOptionsMakeOffline.setOnClickListener(v -> {
            // The listener runs before dismiss. With a null listener the click just closes the
            // sheet.
            if (interactionListener != null) interactionListener.clickedOffline();
            dismiss();
        });
        binding.actionFreestyleOptionsRemoveOffline.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.clickedRemoveOffline();
            dismiss();
        });
        binding.actionFreestyleOptionsGpxExport.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.clickedGpxExport();
            dismiss();
        });

        return binding.getRoot();
    }

    interface FreestyleOptionsInteractionListener {

        void clickedGpxExport();

        void clickedOffline();

        void clickedRemoveOffline();
    }
}
