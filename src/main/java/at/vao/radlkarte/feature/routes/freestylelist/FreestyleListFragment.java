/*
 * Shows the user's tracked freestyle routes in a list, with an animated placeholder when there are
 * none. Taps on a row, its share button and its options sheet become calls on a presenter that
 * this fragment owns for its whole life. The presenter is attached in onResume, which also reloads
 * the routes, and detached in onDestroy. While attached, it calls back into the view methods below
 * to fill, update or empty the list and to show dialogs, toasts and the share chooser. On API 29
 * and lower, GPX export first goes through the permission dispatcher for write access to external
 * storage, and that result comes back through onRequestPermissionsResult.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.List;

public class FreestyleListFragment extends Fragment implements FreestyleListContract.View{

    @BindView(R.id.list_freestyle)
    protected RecyclerView freestyleList;

    @BindView(R.id.container_empty_view)
    protected View emptyViewContainer;

    @BindView(R.id.animation_empty_view)
    protected LottieAnimationView emptyViewAnimation;

    @BindView(R.id.output_empty_view)
    protected TextView emptyViewOutput;


    /**
     * Created in setupViews during onCreateView, so every view callback that uses it assumes the
     * view hierarchy already exists.
     */
    private FreestyleListAdapter adapter;

    /**
     * One presenter for the fragment's whole life; attaching and detaching the view does not
     * replace it.
     */
    private final FreestyleListContract.Presenter presenter = new FreestyleListPresenter();

    public static FreestyleListFragment newInstance() {
        return new FreestyleListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freestyle_list, container, false);
        // Binding must come before setupViews and setupEmptyView, because both use the bound
        // fields.
        ButterKnife.bind(this, view);
        setupViews();
        setupEmptyView();
        return view;
    }

    private void setupEmptyView(){
        emptyViewOutput.setText(R.string.freestyle_empty_text);
        // The placeholder animation loops without end, but it only plays once freestyleListEmpty
        // starts it, and setListData cancels it when rows arrive.
        emptyViewAnimation.setRepeatCount(ValueAnimator.INFINITE);
        emptyViewAnimation.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching the view also starts a fresh load of the tracked routes, so the list is
        // refreshed each time the fragment resumes.
        presenter.takeView(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the view first means presenter callbacks that arrive later find no view and
        // skip their UI work.
        presenter.dropView();
        super.onDestroy();
    }

    private void setupViews() {
        // Every adapter event is handed to the presenter, and the row position is passed along so
        // that later updates can replace that exact row.
        adapter = new FreestyleListAdapter(new FreestyleListAdapter.RouteItemClickListener() {
            @Override
            public void onItemClicked(String uniqueId) {
                presenter.onItemClick(uniqueId);
            }

            @Override
            public void onShareGpxClicked(int position, OfflineListItem routeData) {
                presenter.shareGpxFile(routeData.getFreestyleRoute());
            }


            @Override
            public void onMoreClicked(final int position, OfflineListItem routeItem) {
                // Opens the options sheet, telling it whether this route's map is already
                // downloaded; its three actions work on this row's route, position and region
                // name.
                RadlkarteApplication.get().navigator().showDialog(
                        FreestyleOptionsBottomSheet.newInstance(routeItem
                                .isDownloaded(), new FreestyleOptionsBottomSheet
                                .FreestyleOptionsInteractionListener() {
                            @Override
                            public void clickedGpxExport() {
                                // Up to API 29 (Q), export needs runtime write access to external
                                // storage, so it goes through the dispatcher; newer versions call
                                // createGpxFile directly.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                    FreestyleListFragmentPermissionsDispatcher.createGpxFileWithPermissionCheck(FreestyleListFragment.this,
                                            routeItem.getFreestyleRoute());
                                } else {
                                    createGpxFile(routeItem.getFreestyleRoute());
                                }
                            }

                            @Override
                            public void clickedOffline() {
                                presenter.downloadMap(position, routeItem.regionName());
                            }

                            @Override
                            public void clickedRemoveOffline() {
                                presenter.deleteMap(position, routeItem.regionName());
                            }
                        }));
            }
        });

        freestyleList.setLayoutManager(new LinearLayoutManager(getContext()));
        freestyleList.setAdapter(adapter);
    }

    /**
     * Package-private so the permission dispatcher can run it once access is granted; the
     * presenter then reports the outcome through gpxFileCreated or gpxFileNotCreated.
     */
    void createGpxFile(FreestyleRoute route) {
        presenter.createGpxFile(route);
    }

    /**
     * The dispatcher calls this when write access was denied and no rationale may be shown. The
     * dialog can't be dismissed by tapping outside it, and its positive button opens this app's
     * details page in the system settings.
     */
    void externalStorageNeverAskAgain() {
        // Skipped when the fragment is no longer attached to a context.
        if (getContext() != null) {
            new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setTitle(getString(R.string.navigation_overview_dialog_title_storage_never_ask_again))
                    .setMessage(getString(R.string.navigation_overview_dialog_message_storage_never_ask_again))
                    .setPositiveButton(getString(R.string.navigation_overview_dialog_positive_storage_never_ask_again), (di, i) -> {
                        final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + getContext().getPackageName()));
                        RadlkarteApplication.get().navigator().startIntent(settingsIntent);
                    })
                    .setNegativeButton(getString(R.string.navigation_overview_dialog_negative_storage_never_ask_again), null)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes on only the request code and results; the dispatcher ignores any request code
        // other than its own.
        FreestyleListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void setListData(List<OfflineListItem> mapListItemList) {
        adapter.setData(mapListItemList);
        // An empty list leaves the current visibility as it is; for that case the presenter calls
        // freestyleListEmpty instead.
        if (!mapListItemList.isEmpty()) {
            emptyViewAnimation.cancelAnimation();
            emptyViewContainer.setVisibility(View.GONE);
            freestyleList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void freestyleListEmpty() {
        // Swaps the list for the placeholder and starts its looping animation.
        freestyleList.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.VISIBLE);
        emptyViewAnimation.playAnimation();
    }

    @Override
    public void gpxFileCreated(String fileName) {
        if (getContext() != null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.navigation_overview_dialog_title_gpx_success))
                    .setMessage(getString(R.string.navigation_overview_dialog_message_gpx_success, fileName))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void gpxFileNotCreated(String failureCause) {
        if (getContext() != null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.navigation_overview_dialog_title_gpx_error))
                    .setMessage(getString(R.string.navigation_overview_dialog_message_gpx_error, failureCause))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void shareGpxFile(File sharedFile) {
        if (getContext() != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/gpx+xml");
            // The authority is the package name plus ".provider". FileProvider needs a provider
            // declared with exactly that authority whose paths cover the file, otherwise this call
            // throws.
            Uri uri = FileProvider.getUriForFile(
                    getContext(), getContext().getPackageName() + ".provider", sharedFile);

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Shown through a chooser, so the user picks the receiving app each time.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.chooser_title_share_gpx)));
        }
    }

    @Override
    public void showNoRegionsYet() {
        Toast.makeText(getActivity(), R.string.freestyle_no_regions_error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showDownloadError() {
        Toast.makeText(getActivity(), R.string.freestyle_download_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDeleteError() {
        Toast.makeText(getActivity(), R.string.freestyle_delete_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteSuccess(String deletedUniqueId) {
        // Removes the adapter row whose id matches the deleted route.
        adapter.removeItem(deletedUniqueId);
    }

    @Override
    public void updateListData(int position, OfflineListItem mapListItem) {
        // Replaces the row at position with the refreshed item, for example after a region status
        // check, a download or a map deletion.
        adapter.updateData(position, mapListItem);
    }

    @Override
    public void showListLoadingError() {
        // A loading failure is shown the same way as having no routes at all.
        freestyleListEmpty();
    }

}
