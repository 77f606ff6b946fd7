/*
 * Hosts the place search screen and passes everything it does to a SearchPresenter created in
 * onCreate. Text edits and onResume ask for proposals, and a tapped row goes to locationSelected.
 * The presenter calls back through the SearchContract.View methods, either to fill the three lists
 * or to open the start/destination bottom sheet. The presenter is attached in onResume and
 * detached in onPause, so its callbacks reach this fragment only while it is resumed. All three
 * adapters share this fragment as click listener, so a tap in any list takes the same path.
 */
package at.vao.radlkarte.feature.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.BaseMainActivity;
import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.databinding.FragmentSearchBinding;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.home.PositionAsBottomSheet;
import at.vao.radlkarte.feature.map.BaseMapActivity;

import java.util.Collections;
import java.util.List;

/**
 * Place search: typed text finds places, and the location favourites and the last searched places
 * are listed. From home (forRouting false) a chosen place becomes start or destination of a new
 * route; from the planning screen it goes to the stop listener.
 */
public class SearchFragment extends Fragment implements SearchContract.View, SearchLocationAdapter.LocationInteractionListener {

  /**
   * Keys of the arguments Bundle; the stop listener is not among them and travels in a field
   * instead.
   */
  private static final String KEY_FOR_ROUTING = "key-forRouting";
  private static final String KEY_PRESET = "key-preset";
  private static final String KEY_STOP_TYPE = "key-stopType";

  private FragmentSearchBinding binding;
  private SearchContract.Presenter presenter;
  /**
   * Set only by the four-argument newInstance and read once in onCreate when the presenter is
   * built.
   */
  private BaseMapActivity.StopSelectedListener stopSelectedListener;

  /**
   * Proposals, favourites and last searches each have their own adapter, so refilling one list
   * leaves the other two untouched.
   */
  private final SearchLocationAdapter proposalsAdapter = new SearchLocationAdapter(this);
  private final SearchLocationAdapter favoritesAdapter = new SearchLocationAdapter(this);
  private final SearchLocationAdapter lastSearchesAdapter = new SearchLocationAdapter(this);

  public static SearchFragment newInstance(boolean forRouting) {
    // With no listener the presenter always gets null, so a chosen place opens the
    // start/destination choice whatever forRouting is.
    return newInstance(forRouting, null, 0, null);
  }

  /**
   * stopType is handed back unchanged to the listener (0 start, 1 end, 2 via).
   */
  public static SearchFragment newInstance(boolean forRouting, @Nullable Location preset, int stopType, @Nullable BaseMapActivity.StopSelectedListener listener) {
    SearchFragment fragment = new SearchFragment();
    Bundle arguments = new Bundle();
    arguments.putBoolean(KEY_FOR_ROUTING, forRouting);
    arguments.putSerializable(KEY_PRESET, preset);
    arguments.putInt(KEY_STOP_TYPE, stopType);
    fragment.setArguments(arguments);
    fragment.stopSelectedListener = listener;
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The listener is passed on only for routing; with forRouting false the presenter gets null
    // and takes the start/destination path even when a listener was given.
    boolean forRouting = requireArguments().getBoolean(KEY_FOR_ROUTING);
    presenter = new SearchPresenter(RadlkarteApplication.get().navigator(), requireArguments().getInt(KEY_STOP_TYPE),
        forRouting ? stopSelectedListener : null);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentSearchBinding.inflate(inflater, container, false);

    // The binding is replaced on every onCreateView, so toolbar, lists and input are wired again
    // for each new view.
    setupToolbar();
    setupList(binding.listProposals, proposalsAdapter);
    setupList(binding.listFavorites, favoritesAdapter);
    setupList(binding.listSearchResults, lastSearchesAdapter);
    setupInput();
    // Needed so the up arrow enabled in setupToolbar reaches onOptionsItemSelected.
    setHasOptionsMenu(true);

    return binding.getRoot();
  }

  private void setupToolbar() {
    // Skipped while detached; the casts assume the host is an AppCompatActivity.
    if (getActivity() != null) {
      ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar.toolbar);
      if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.search_toolbar_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  private void setupList(RecyclerView list, SearchLocationAdapter adapter) {
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    // With nested scrolling off, the lists leave scrolling to their parent layout.
    list.setNestedScrollingEnabled(false);
    list.setAdapter(adapter);
  }

  private void setupInput() {
    Location preset = (Location) requireArguments().getSerializable(KEY_PRESET);
    // A preset is shown only when it has a name and a known type; selectAll lets the first
    // keystroke replace it.
    if (preset != null && preset.name() != null && !Location.LocationType.UNKNONW_LOCATION_TYPE.equals(preset.type())) {
      binding.inputSearch.setText(preset.name());
      binding.inputSearch.selectAll();
    }
    // The watcher is added after the preset text is set, so the preset starts no search here;
    // onResume asks for proposals for whatever text is present.
    binding.inputSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override
      public void afterTextChanged(Editable s) {
        // Every edit, clearing included, goes to the presenter, which hides the proposals while
        // the text has fewer than three characters.
        presenter.loadProposals(s.toString());
      }
    });
    // Clearing goes through the watcher: loadProposals("") hides the proposals and shows the
    // favourites and last searches again.
    binding.actionDelete.setOnClickListener(v -> binding.inputSearch.setText(""));
    binding.inputSearch.requestFocus();
  }

  @Override
  public void onResume() {
    super.onResume();
    // takeView must come first, because loadProposals returns without searching when no view is
    // attached; takeView also reloads favourites and last searches.
    presenter.takeView(this);
    presenter.loadProposals(binding.inputSearch.getText() != null ? binding.inputSearch.getText().toString() : "");
  }

  @Override
  public void onPause() {
    // Detaching before super.onPause clears the view and cancels a running search, so late results
    // are not shown on a paused screen.
    presenter.dropView();
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up goes back through the app navigator, not through the activity.
      RadlkarteApplication.get().navigator().popBackstack();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void clickedLocation(Location location) {
    // The keyboard is hidden first, because the selection may open a bottom sheet or close this
    // screen.
    hideKeyboard();
    presenter.locationSelected(location);
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) imm.hideSoftInputFromWindow(binding.inputSearch.getWindowToken(), 0);
  }

  @Override
  public void showFavorites(List<Location> favorites) {
    // An empty list hides both its header and its list; showLastSearches does the same for its
    // pair.
    favoritesAdapter.setData(favorites);
    binding.headerFavorites.setVisibility(favorites.isEmpty() ? View.GONE : View.VISIBLE);
    binding.listFavorites.setVisibility(favorites.isEmpty() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void showLastSearches(List<Location> lastSearches) {
    lastSearchesAdapter.setData(lastSearches);
    binding.headerSearchResults.setVisibility(lastSearches.isEmpty() ? View.GONE : View.VISIBLE);
    binding.listSearchResults.setVisibility(lastSearches.isEmpty() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void showProposals(List<Location> proposals) {
    // Proposals take the place of favourites and last searches; hideProposals empties the adapter
    // and swaps the views back.
    proposalsAdapter.setData(proposals);
    binding.listProposals.setVisibility(View.VISIBLE);
    binding.scrollLists.setVisibility(View.GONE);
  }

  @Override
  public void hideProposals() {
    proposalsAdapter.setData(Collections.emptyList());
    binding.listProposals.setVisibility(View.GONE);
    binding.scrollLists.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSearchError() {
    // Only a short toast; the lists already shown stay as they were.
    Toast.makeText(getContext(), R.string.search_loading_error_message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showStartEndPointOption(Location location) {
    RadlkarteApplication.get().navigator().showDialog(
        PositionAsBottomSheet.newInstance(location, false, new PositionAsBottomSheet.PositionAsInteractionListener() {
          @Override
          public void clickedPositionAs(boolean asStart) {
            // Only a BaseMainActivity host has navigation clicks to block; other hosts skip this
            // step.
            if (getActivity() instanceof BaseMainActivity) {
              // block further clicks on the navigation view, as for a tapped map point
              ((BaseMainActivity) getActivity()).blockNavigationViewClicks();
            }
            // The presenter hands the place on as start when asStart is true, otherwise as
            // destination.
            presenter.selectedPositionAsRoutePoint(asStart, location);
          }

          // The via choice and dismissal do nothing on this screen.
          @Override
          public void clickedPositionAsVia() { }

          @Override
          public void dismissed() { }
        }));
  }
}
