/*
 * Hosts the favorites list screen and acts both as the presenter's view and as the adapter's click
 * listener. onCreateView binds the views, builds the list and sets up the empty-state animation.
 * onResume attaches the fragment to the presenter and onPause detaches it, so presenter callbacks
 * arrive only while the fragment is resumed. The presenter's results switch between the list and
 * the empty view, and row taps go back to the presenter.
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class FavoriteListFragment extends Fragment
    implements FavoriteListContract.View, FavoriteAdapter.FavoriteInteractionListener {

  public static FavoriteListFragment newInstance() {
    return new FavoriteListFragment();
  }

  @BindView(R.id.list_favorites)
  protected RecyclerView favoritesList;

  @BindView(R.id.container_empty_view)
  protected View emptyViewContainer;

  @BindView(R.id.animation_empty_view)
  protected LottieAnimationView emptyViewAnimation;

  @BindView(R.id.output_empty_view)
  protected TextView emptyViewOutput;

  @BindView(R.id.refresh_layout)
  protected View refreshLayout;

  private FavoriteListContract.Presenter presenter;

  private FavoriteAdapter adapter;

  /**
   * The presenter is made once per fragment instance with the app's navigator, so it outlives view
   * recreation.
   */
  public FavoriteListFragment() {
    presenter = new FavoriteListPresenter(RadlkarteApplication.get().navigator());
  }

  @Nullable
  @Override
  public android.view.View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    android.view.View v = inflater.inflate(R.layout.fragment_favorites_list, container, false);
    // Binding must come before setupList and setupEmptyView, which use the bound fields.
    ButterKnife.bind(this, v);

    setupList();
    setupEmptyView();

    return v;
  }

  private void setupList() {
    favoritesList.setLayoutManager(new LinearLayoutManager(getContext()));
    // Draws a divider between the vertical rows.
    favoritesList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    // The fragment itself receives row taps and forwards them to the presenter.
    adapter = new FavoriteAdapter(this);
    favoritesList.setAdapter(adapter);
  }

  private void setupEmptyView() {
    emptyViewOutput.setText(R.string.favorites_empty_text);

    // Loops the empty-state animation endlessly, restarting from the first frame each time; it
    // only starts when favoritesEmpty or favoritesLoadingError calls playAnimation.
    emptyViewAnimation.setRepeatCount(LottieDrawable.INFINITE);
    emptyViewAnimation.setRepeatMode(LottieDrawable.RESTART);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Attached after super.onResume, by which time the views from onCreateView exist.
    presenter.takeView(this);
  }

  @Override
  public void onPause() {
    // Detached before super.onPause, so no presenter callback reaches the fragment once it is
    // paused.
    presenter.dropView();
    super.onPause();
  }

  @Override
  public void favoritesLoaded(List<FavoriteAdapterItem> favorites) {
    // Fills the adapter and shows the list in place of the empty view.
    adapter.setData(favorites);
    favoritesList.setVisibility(android.view.View.VISIBLE);
    emptyViewContainer.setVisibility(android.view.View.GONE);
  }

  @Override
  public void favoritesEmpty() {
    favoritesList.setVisibility(android.view.View.GONE);
    emptyViewContainer.setVisibility(android.view.View.VISIBLE);
    emptyViewAnimation.playAnimation();
  }

  @Override
  public void favoritesLoadingError() {
    // An error looks the same as an empty list, with a short toast added.
    favoritesList.setVisibility(android.view.View.GONE);
    emptyViewContainer.setVisibility(android.view.View.VISIBLE);
    emptyViewAnimation.playAnimation();
    Toast.makeText(
            getContext(), getString(R.string.favorites_loading_error_message), Toast.LENGTH_SHORT)
        .show();
  }

  @Override
  public void showProgress(boolean show) {
    // refreshLayout is only shown or hidden here and serves as the progress indicator.
    refreshLayout.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void clickedLocation(Location location) {
    presenter.clickedLocationFavorite(location);
  }

  @Override
  public void clickedRoute(RouteAdapterItem route) {
    presenter.clickedRouteFavorite(route);
  }
}
