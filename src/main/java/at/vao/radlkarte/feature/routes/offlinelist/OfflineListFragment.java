/*
 * Shows the offline routes and trips in a RecyclerView or, when there are none, an animated empty
 * view. Taps go straight to the presenter; a long press opens a confirmation dialog whose positive
 * button asks the presenter to delete. The presenter is attached on each resume, which reloads the
 * list, and detached only on destroy, so callbacks between pause and destroy still reach this
 * view. Results arrive through the contract methods, which switch between list and empty view or
 * remove one row.
 */
package at.vao.radlkarte.feature.routes.offlinelist;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.vao.radlkarte.R;
import at.vao.radlkarte.databinding.FragmentOfflineListBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

/**
 * View half of the list of routes and trips saved offline. A tap opens the entry, a long press
 * offers to delete it with its map.
 */
public class OfflineListFragment extends Fragment implements OfflineListContract.View {

    /**
     * Each fragment instance owns its own presenter, so the loaded list does not outlive the
     * fragment.
     */
    private final OfflineListContract.Presenter presenter = new OfflineListPresenter();

    private FragmentOfflineListBinding binding;
    private OfflineListAdapter adapter;

    public static OfflineListFragment newInstance() {
        return new OfflineListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are set up here, before the presenter attaches in onResume, so binding and adapter
        // exist when the first result arrives.
        binding = FragmentOfflineListBinding.inflate(inflater, container, false);
        setupViews();
        setupEmptyView();
        return binding.getRoot();
    }

    private void setupViews() {
        adapter = new OfflineListAdapter(new OfflineListAdapter.OfflineItemClickListener() {
            @Override
            public void onItemClicked(OfflineListData item) {
                presenter.onItemClick(item);
            }

            @Override
            public void onItemLongClicked(OfflineListData item) {
                showDeleteDialog(item);
            }
        });
        binding.listOfflineRoutes.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.listOfflineRoutes.setAdapter(adapter);
    }

    private void setupEmptyView() {
        binding.containerEmptyView.outputEmptyView.setText(R.string.offline_list_empty_text);
        // The animation is only configured to loop here; it starts in offlineListEmpty and stops
        // in setListData.
        binding.containerEmptyView.animationEmptyView.setRepeatCount(ValueAnimator.INFINITE);
        binding.containerEmptyView.animationEmptyView.setRepeatMode(ValueAnimator.RESTART);
    }

    private void showDeleteDialog(OfflineListData item) {
        // Without a context the fragment is detached, and the long press is dropped without a
        // dialog.
        if (getContext() != null) {
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle(item.title())
                    .setMessage(R.string.offline_list_dialog_message_delete)
                    .setPositiveButton(R.string.offline_list_dialog_positive_delete, (dialog, which) -> presenter.deleteItem(item))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching reloads the list, so entries saved meanwhile appear.
        presenter.takeView(this);
    }

    @Override
    public void onDestroy() {
        presenter.dropView();
        super.onDestroy();
    }

    @Override
    public void setListData(List<OfflineListData> items) {
        // Hides and stops the empty view in case an earlier load or the last delete had shown it.
        binding.listOfflineRoutes.setVisibility(View.VISIBLE);
        binding.containerEmptyView.getRoot().setVisibility(View.GONE);
        binding.containerEmptyView.animationEmptyView.cancelAnimation();
        adapter.setData(items);
    }

    @Override
    public void offlineListEmpty() {
        binding.listOfflineRoutes.setVisibility(View.GONE);
        binding.containerEmptyView.getRoot().setVisibility(View.VISIBLE);
        binding.containerEmptyView.animationEmptyView.playAnimation();
    }

    /**
     * A failed load shows the same empty state as an empty list.
     */
    @Override
    public void showListLoadingError() {
        offlineListEmpty();
    }

    @Override
    public void showDeleteError() {
        Toast.makeText(getActivity(), R.string.offline_list_delete_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteSuccess(String uniqueId) {
        // Only the matching row leaves the adapter; the presenter separately switches to the empty
        // view when the last row goes.
        adapter.removeItem(uniqueId);
    }
}
