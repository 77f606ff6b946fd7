/*
 * Shows the map regions in a list, lets the user pick a new region in the chooser, and shows the
 * dialogs the presenter asks for. Row taps go to the presenter with the row position and region
 * name, and the dialog buttons call back into the presenter with that same position. The presenter
 * is attached on each resume and detached on destroy, while the list itself is requested once per
 * created view.
 */
package at.vao.radlkarte.feature.routes.offlinemaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.databinding.FragmentOfflineMapsBinding;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;

/**
 * View half of the offline maps screen: the predefined and user-chosen map regions with their
 * download state. New regions are picked in OfflineMapChooserActivity.
 */
public class OfflineMapsFragment extends Fragment implements OfflineMapsContract.View {

    /**
     * Only results carrying this code are handled in onActivityResult; results with any other code
     * are ignored here.
     */
    private static final int CHOOSE_REGION_REQUEST_CODE = 4711;

    private final OfflineMapsContract.Presenter presenter = OfflineMapsPresenter.get();

    private FragmentOfflineMapsBinding binding;
    private OfflineMapsAdapter adapter;

    public static OfflineMapsFragment newInstance() {
        return new OfflineMapsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for the add-map
        // menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOfflineMapsBinding.inflate(inflater, container, false);
        setupScreenProperties();
        setupToolbar();

        // Every row tap goes to the same presenter entry point; the dialogs below call back with
        // the position they were opened for.
        adapter = new OfflineMapsAdapter((position, item) -> presenter.downloadMap(position, item.regionName()));
        binding.listOfflineMaps.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.listOfflineMaps.setAdapter(adapter);
        // Loaded once per view, not on every resume: the return from the chooser resumes this
        // screen while the new region is still being cached, and a reload then would drop its row.
        presenter.setupPresenter();
        return binding.getRoot();
    }

    private void setupScreenProperties() {
        // As in the routes tab: the spacer gets the status bar height only when the window draws
        // under the status bar.
        boolean hasNoLimitsLayout = (requireActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0;
        if (hasNoLimitsLayout) {
            Integer statusBarHeight = new Window().util().getStatusBarHeight();
            // A null height leaves the spacer at its layout height.
            if (statusBarHeight != null) {
                binding.statusBarMargin.getRoot().getLayoutParams().height = statusBarHeight;
            }
        }
    }

    private void setupToolbar() {
        // The cast requires the host to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        activity.setSupportActionBar(binding.toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The title goes into a separate text view because the action bar's own title is hidden
        // above.
        binding.toolbarTitle.setText(R.string.offline_maps_toolbar_title);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_offline_maps, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up is handled by the app navigator popping the back stack.
        if (item.getItemId() == android.R.id.home) {
            RadlkarteApplication.get().navigator().popBackstack();
            return true;
        } else if (item.getItemId() == R.id.action_add_map) {
            // The chooser is started for a result, so its region comes back through
            // onActivityResult.
            startActivityForResult(new Intent(getContext(), OfflineMapChooserActivity.class), CHOOSE_REGION_REQUEST_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The chooser returns the visible region, its zoom and the name the user gave it.
        if (requestCode == CHOOSE_REGION_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String regionName = data.getStringExtra(OfflineMapChooserActivity.KEY_REGION_NAME);
            LatLngBounds bounds = data.getParcelableExtra(OfflineMapChooserActivity.KEY_REGION_BOUNDS);
            double maxZoom = data.getDoubleExtra(OfflineMapChooserActivity.KEY_MAX_ZOOM, 0);
            // Without a name or bounds the result is dropped; a missing zoom extra arrives as 0.
            if (regionName != null && bounds != null) {
                presenter.downloadMap(regionName, bounds, maxZoom);
            }
        }
        // The superclass is called for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching happens on each resume and detaching only in onDestroy, so the presenter can
        // still reach the view while it is paused.
        presenter.takeView(this);
    }

    @Override
    public void onDestroy() {
        presenter.dropView();
        super.onDestroy();
    }

    @Override
    public void setListData(List<OfflineListItem> mapListItems) {
        // The adapter copies the list, so the presenter can keep changing its own.
        adapter.setData(mapListItems);
    }

    @Override
    public void updateListData(int position, OfflineListItem mapListItem) {
        // The position must lie inside the adapter's current list.
        adapter.updateData(position, mapListItem);
    }

    /**
     * The country and state maps always come here. A downloaded one can be deleted from here too.
     */
    @Override
    public void showHugeDownloadInfo(int position, String regionName) {
        if (getContext() != null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext())
                    .setTitle(R.string.offline_maps_dialog_title_huge_download)
                    .setMessage(R.string.offline_maps_dialog_message_huge_download)
                    .setPositiveButton(R.string.offline_maps_dialog_positive_download, (dialog, which) -> presenter.downloadRegionMap(position, regionName))
                    .setNegativeButton(android.R.string.cancel, null);
            // The delete button appears only when the row at this position is downloaded in the
            // adapter's copy.
            if (adapter.isDownloaded(position)) {
                builder.setNeutralButton(R.string.offline_maps_dialog_negative_delete, (dialog, which) -> presenter.deleteMap(position, regionName));
            }
            builder.show();
        }
    }

    @Override
    public void showDownloadOrDeleteInfo(int position, OfflineListItem mapListItem) {
        if (getContext() != null) {
            // Positive downloads the chosen region, negative deletes it by its region name, and
            // neutral only closes the dialog.
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle(mapListItem.displayName())
                    .setMessage(R.string.offline_maps_dialog_message_download_or_delete)
                    .setPositiveButton(R.string.offline_maps_dialog_positive_download, (dialog, which) -> presenter.downloadChosenMap(position, mapListItem))
                    .setNegativeButton(R.string.offline_maps_dialog_negative_delete, (dialog, which) -> presenter.deleteMap(position, mapListItem.regionName()))
                    .setNeutralButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void showDeleteError() {
        Toast.makeText(getActivity(), R.string.offline_maps_delete_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showOfflineExplanationDialog() {
        // Without a context neither the dialog appears nor the flag changes, so a later call can
        // still show it.
        if (getContext() != null) {
            // Marked as shown once it appears, so it is explained only the first time.
            RadlkarteApplication.get().repository().changeOfflineExplanationShown();
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle(R.string.offline_maps_dialog_title_explanation)
                    .setMessage(R.string.offline_maps_dialog_message_explanation)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
