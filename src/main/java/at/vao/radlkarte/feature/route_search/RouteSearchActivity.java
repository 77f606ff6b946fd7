/*
 * Runs the route search screen. Each change to the search text or to the name/location toggle is
 * passed to a presenter. What the presenter sends back is shown as a route list, an animated empty
 * view, a progress view or a short toast. The presenter is created with the activity, gets this
 * view on each resume and loses it on each pause, so its callbacks reach the screen only while the
 * screen is in the foreground. Taps on list rows come back through onClickedRoute and are passed
 * on as route selections.
 */
package at.vao.radlkarte.feature.route_search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.discover.RouteAdapter;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.mogree.support.application.CoreActivity;

import java.util.List;

public class RouteSearchActivity extends CoreActivity implements RouteSearchContract.View, RouteAdapter.RouteInteractionListener {

	@BindView(R.id.toolbar) protected Toolbar toolbar;
	@BindView(R.id.input_search) protected EditText searchInput;
	@BindView(R.id.action_delete) protected ImageView deleteAction;
	@BindView(R.id.list_routes) protected RecyclerView routesList;
	@BindView(R.id.container_empty_view) protected View emptyViewContainer;
	@BindView(R.id.animation_empty_view) protected LottieAnimationView emptyViewAnimation;
	@BindView(R.id.output_empty_view) protected TextView emptyViewOutput;
	@BindView(R.id.refresh_layout) protected View refreshLayout;
	@BindView(R.id.container_search_type) protected MaterialButtonToggleGroup searchTypeToggle;

	/**
	 * Created when the activity object is constructed, before onCreate runs, from the
	 * application's navigator. It lives across pauses and is reattached in each onResume.
	 */
	private final RouteSearchContract.Presenter presenter = new RouteSearchPresenter(RadlkarteApplication.get().navigator());
	private RouteAdapter adapter;
	/**
	 * Overwritten in setupEmptyView with the no-result message resource; showLoadingError toasts
	 * whatever this holds at that moment.
	 */
	private String errorMessage = "Routen konnten nicht geladen werden";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_search);

		// Binding must come first because every setup method below reads the bound view fields.
		// setupList creates the adapter here, before onResume hands this view to the presenter, so
		// updateProposals never finds the adapter null.
		ButterKnife.bind(this);
		setupToolbar();
		setupInput();
		setupSearchToggle();
		setupList();
		setupEmptyView();
	}

	private void setupSearchToggle() {
		// The listener also fires for a button being unchecked; only events with isChecked act, so
		// an uncheck alone triggers no reload. The mode is set before loadProposals so that the
		// reload with the text already typed uses the new mode.
		searchTypeToggle.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
			if (checkedId == R.id.action_search_name && isChecked) {
				presenter.searchByName(true);
				presenter.loadProposals(searchInput.getText().toString());
			} else if (checkedId == R.id.action_search_location && isChecked) {
				presenter.searchByName(false);
				presenter.loadProposals(searchInput.getText().toString());
			}
		});
	}

	private void setupList() {
		routesList.setLayoutManager(new LinearLayoutManager(this));

		adapter = new RouteAdapter(this);
		routesList.setAdapter(adapter);
	}

	private void setupEmptyView() {
		emptyViewOutput.setText(R.string.route_search_no_result_title);
		errorMessage = getString(R.string.route_search_no_result_message);

		// Loops the empty-state animation until updateProposals cancels it.
		emptyViewAnimation.setRepeatCount(LottieDrawable.INFINITE);
		emptyViewAnimation.setRepeatMode(LottieDrawable.RESTART);
	}

	private void setupInput() {
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Runs after every edit, including the clear done by onClickedDelete, so emptying the
			// field asks the presenter for proposals with an empty key.
			@Override public void afterTextChanged(Editable s) {
				presenter.loadProposals(s.toString());
			}
		});
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			// Clears the title the action bar would otherwise take from the activity.
			getSupportActionBar().setTitle("");
		}
	}

	@Override public void onResume() {
		super.onResume();
		presenter.takeView(this);

		// Focuses the field and forces the soft keyboard open so typing can start at once;
		// hideKeyboard in onPause closes it again.
		searchInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override public void onPause() {
		super.onPause();
		// After this the presenter has no view to update until the next onResume.
		presenter.dropView();
		hideKeyboard();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_navigation_close) {
			// The close menu item behaves exactly like the back button.
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();

		// When nothing has focus, an unattached new View supplies the token, so a null view is
		// never dereferenced.
		imm.hideSoftInputFromWindow(view == null ? new View(this).getWindowToken() : view.getWindowToken(), 0);
	}

	@OnClick(R.id.action_delete) protected void onClickedDelete() {
		// Goes through the text watcher, so it also triggers a reload with an empty key.
		searchInput.setText("");
	}

	@Override
	public void updateProposals(List<RouteAdapterItem> items) {
		routesList.setVisibility(View.VISIBLE);
		// Stops the looping animation because its container is hidden next.
		emptyViewAnimation.cancelAnimation();
		emptyViewContainer.setVisibility(View.GONE);
		adapter.setData(items);
	}

	@Override
	public void showEmptyView() {
		routesList.setVisibility(View.GONE);
		emptyViewContainer.setVisibility(View.VISIBLE);
		emptyViewAnimation.playAnimation();
	}

	@Override
	public void showLoadingError() {
		routesList.setVisibility(View.GONE);
		emptyViewContainer.setVisibility(View.VISIBLE);
		emptyViewAnimation.playAnimation();
		// Same screen state as showEmptyView, plus a toast with errorMessage.
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgress(boolean visible) {
		refreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void openRouteDetailError() {
		Toast.makeText(this, R.string.route_search_detail_open_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void hideProposals() {
		// Only the list is hidden; the empty view keeps whatever visibility it had.
		routesList.setVisibility(View.GONE);
	}

	@Override
	public void onClickedRoute(RouteAdapterItem item) {
		// The activity adds nothing of its own; the presenter decides what selecting a route does.
		presenter.routeSelected(item);
	}
}
