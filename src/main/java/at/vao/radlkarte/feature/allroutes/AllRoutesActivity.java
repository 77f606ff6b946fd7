/*
 * Lists routes of one category in a paged, pull-to-refresh list and leaves all loading to an
 * AllRoutesPresenter. The list type comes from an intent extra and picks the toolbar title, the
 * empty-view text and the error toast. The activity then attaches itself and requests the first
 * page. Scrolling near the end asks for the next page, and pulling to refresh restarts from the
 * first page. The presenter answers through setData, showEmptyView, showLoadingError and
 * showProgress; the view is attached in onResume and detached in onPause.
 */
package at.vao.radlkarte.feature.allroutes;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.discover.RouteAdapter;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.mogree.android.library.recyclerviewutils.endless.EndlessRecyclerViewOnScrollListener;
import com.mogree.support.application.CoreActivity;

import java.util.List;

public class AllRoutesActivity extends CoreActivity implements AllRoutesContract.View, RouteAdapter.RouteInteractionListener {
    public static final String KEY_LIST_TYPE = "key-listType";

    // region: view
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.refresh_all_routes) protected SwipeRefreshLayout allRoutesRefresh;
    @BindView(R.id.list_all_routes) protected RecyclerView allRoutesList;
    @BindView(R.id.container_empty_view) protected View emptyViewContainer;
    @BindView(R.id.animation_empty_view) protected LottieAnimationView emptyViewAnimation;
    @BindView(R.id.output_empty_view) protected TextView emptyViewOutput;

    /**
     * The presenter is created with the field, so it lives as long as this activity instance and
     * keeps its paging state across pause and resume.
     */
    private final AllRoutesContract.Presenter presenter = new AllRoutesPresenter(RadlkarteApplication.get().repository());

    /**
     * This is the fallback toast text; setupEmptyView replaces it with the string for the list
     * type.
     */
    private String errorMessage = "Routen konnten nicht geladen werden";

    private RouteAdapter adapter;
    // endregion: view

    // region: lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_routes);
        ButterKnife.bind(this);

        // Without the list-type extra there is nothing to list, so the activity closes before any
        // view or presenter setup.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey(KEY_LIST_TYPE)) {
            finish();
            return;
        }

        int listType = getIntent().getIntExtra(KEY_LIST_TYPE, 1);
        // The type must be set before loadList, because the presenter reads it to build the filter
        // and to decide whether to fall back to the city center.
        presenter.setListType(listType);

        setupToolbar(listType);
        setupList();
        setupEmptyView(listType);

        // The presenter drops this request if no view is attached when the location arrives, and
        // without location permission it arrives at once, so the view is attached here already.
        presenter.takeView(this);
        presenter.loadList(false);
    }
    // endregion: lifecycle

    // region: setup
    // list types: 2 cycling, 3 roadbike, 4 mountainbike, 5 singletrail, anything else nearby
    private void setupEmptyView(int listType) {
        switch (listType) {
            case 2:
                emptyViewOutput.setText(R.string.discover_cycling_routes_empty);
                errorMessage = getString(R.string.all_routes_cycling_error);
                break;

            case 4:
                emptyViewOutput.setText(R.string.discover_mountainbike_routes_empty);
                errorMessage = getString(R.string.all_routes_mountainbike_error);
                break;

            case 3:
                emptyViewOutput.setText(R.string.discover_roadbike_routes_empty);
                errorMessage = getString(R.string.all_routes_roadbike_error);
                break;

            case 5:
                emptyViewOutput.setText(R.string.discover_singletrail_routes_empty);
                errorMessage = getString(R.string.all_routes_singletrail_error);
                break;

            default:
                emptyViewOutput.setText(R.string.discover_nearby_routes_empty);
                errorMessage = getString(R.string.all_routes_nearby_error);
                break;
        }

        // The empty-state animation loops until setData cancels it.
        emptyViewAnimation.setRepeatCount(LottieDrawable.INFINITE);
        emptyViewAnimation.setRepeatMode(LottieDrawable.RESTART);
    }

    private void setupToolbar(int listType) {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() == null) {
            return;
        }

        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        switch (listType) {
            case 2:
                getSupportActionBar().setTitle(getString(R.string.all_routes_cycling_toolbar_title));
                break;

            case 4:
                getSupportActionBar().setTitle(getString(R.string.all_routes_mountainbike_toolbar_title));
                break;

            case 3:
                getSupportActionBar().setTitle(getString(R.string.all_routes_roadbike_toolbar_title));
                break;

            case 5:
                getSupportActionBar().setTitle(getString(R.string.all_routes_singletrail_toolbar_title));
                break;

            default:
                getSupportActionBar().setTitle(getString(R.string.all_routes_nearby_toolbar_title));
                break;
        }
    }
    // endregion: setup

    // region: list
    private void setupList() {
        allRoutesList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RouteAdapter(this);
        allRoutesList.setAdapter(adapter);

        // A pull-to-refresh passes true, so the presenter restarts at offset 0 and the adapter's
        // items are replaced rather than appended.
        allRoutesRefresh.setOnRefreshListener(() -> presenter.loadList(true));
        allRoutesList.addOnScrollListener(scrollLisener);
    }
    // endregion: list

    // region: scroll listener
    private final EndlessRecyclerViewOnScrollListener scrollLisener = new EndlessRecyclerViewOnScrollListener(5) {
        @Override
        public void onLoadMore(int current_page, int totalItemsCount) {
            presenter.loadList(false);
        }

        @Override
        public void onScroll(final RecyclerView recyclerView, final int dx, final int dy) {
        }
    };
    // endregion: scroll listener

    // region: mvp
    @Override
    protected void onResume() {
        super.onResume();
        // Reattaching also delivers any items the presenter buffered while the activity was
        // paused.
        presenter.takeView(this);
    }

    @Override
    protected void onPause() {
        // Detaching cancels a running load in the presenter and makes later results go to its
        // buffer instead of this activity.
        presenter.dropView();
        super.onPause();
    }
    // endregion: mvp

    // region: arrow back pressed
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // endregion: arrow back pressed

    // region: mvp view
    @Override
    public void setData(List<RouteAdapterItem> items, boolean addData) {
        // Later pages are appended. A first page or a refresh replaces the list instead and hides
        // the empty state, stopping its looping animation.
        if (addData) {
            adapter.addData(items);
        }
        else {
            allRoutesList.setVisibility(View.VISIBLE);
            emptyViewAnimation.cancelAnimation();
            emptyViewContainer.setVisibility(View.GONE);
            adapter.setData(items);
        }
    }

    @Override
    public void showEmptyView() {
        allRoutesList.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.VISIBLE);
        emptyViewAnimation.playAnimation();
    }

    @Override
    public void showLoadingError() {
        // A load error shows the same empty state as an empty result, plus the toast text chosen
        // for the list type.
        allRoutesList.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.VISIBLE);
        emptyViewAnimation.playAnimation();

        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(boolean active) {
        allRoutesRefresh.setRefreshing(active);
    }
    // endregion: mvp view

    // region: adapter clicks
    @Override
    public void onClickedRoute(RouteAdapterItem item) {
        // The refresh spinner is stopped before the detail screen opens, so it is not left running
        // behind it.
        allRoutesRefresh.setRefreshing(false);
        presenter.routeSelected(item);
    }
    // endregion: adapter clicks
}
