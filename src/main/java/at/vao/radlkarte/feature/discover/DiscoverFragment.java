/*
 * Shows up to five horizontally scrolling route lists: nearby, cycling, roadbike, mountainbike and
 * singletrail. Each list has its own progress bar, empty text and retry group, and every user
 * action is forwarded to a presenter. The presenter is attached in onResume and detached in
 * onPause, and it calls back through the DiscoverContract.View methods. Those methods pick a
 * section by int list type: 2 to 5 select cycling through singletrail and any other value selects
 * nearby. setupView must show a section before setListData or updateListData touch it, since only
 * setupView creates that section's adapter. The boolean passed to newInstance decides which attach
 * method onResume uses.
 */
package at.vao.radlkarte.feature.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Window;
import at.vao.radlkarte.feature.route_search.RouteSearchActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class DiscoverFragment extends Fragment implements DiscoverContract.View, RouteAdapter.RouteInteractionListener {

    /**
     * Built once when the fragment object is constructed, from application-wide repository and
     * navigator, so the same presenter is reused across every resume and pause cycle of this
     * fragment.
     */
    private final DiscoverContract.Presenter presenter = new DiscoverPresenter(RadlkarteApplication.get().repository(), RadlkarteApplication.get().navigator());

    /**
     * Spacer whose height is set to the status bar height in setupScreenProperties when the window
     * draws under the status bar.
     */
    @BindView(R.id.status_bar_margin)
    protected View statusBarMargin;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Each of the five sections binds the same five views: a container group, an empty-state text,
     * a progress bar, the list and an error group holding the retry button. The list-type methods
     * below toggle these per section.
     */
    @BindView(R.id.group_discover_near_routes)
    protected Group nearRouteGroup;
    @BindView(R.id.out_near_routes_empty)
    protected TextView nearRoutesEmptyOut;
    @BindView(R.id.progress_near_routes)
    protected ProgressBar nearRoutesProgress;
    @BindView(R.id.list_discover_near_routes)
    protected RecyclerView nearbyRoutesList;
    @BindView(R.id.group_near_routes_error)
    protected Group nearErrorGroup;

    @BindView(R.id.group_discover_cycling_routes)
    protected Group cyclingRouteGroup;
    @BindView(R.id.out_cycling_routes_empty)
    protected TextView cyclingRoutesEmptyOut;
    @BindView(R.id.progress_cycling_routes)
    protected ProgressBar cyclingRoutesProgress;
    @BindView(R.id.list_discover_cycling_routes)
    protected RecyclerView cyclingRoutesList;
    @BindView(R.id.group_cycling_routes_error)
    protected Group cyclingErrorGroup;

    @BindView(R.id.group_discover_roadbike_routes)
    protected Group roadbikeRouteGroup;
    @BindView(R.id.out_roadbike_routes_empty)
    protected TextView roadbikeRoutesEmptyOut;
    @BindView(R.id.progress_roadbike_routes)
    protected ProgressBar roadbikeRoutesProgress;
    @BindView(R.id.list_discover_roadbike_routes)
    protected RecyclerView roadbikeRoutesList;
    @BindView(R.id.group_roadbike_routes_error)
    protected Group roadbikeErrorGroup;

    @BindView(R.id.group_discover_mountainbike_routes)
    protected Group mountainbikeRouteGroup;
    @BindView(R.id.out_mountainbike_routes_empty)
    protected TextView mountainbikeRoutesEmptyOut;
    @BindView(R.id.progress_mountainbike_routes)
    protected ProgressBar mountainbikeRoutesProgress;
    @BindView(R.id.list_discover_mountainbike_routes)
    protected RecyclerView mountainbikeRoutesList;
    @BindView(R.id.group_mountainbike_routes_error)
    protected Group mountainbikeErrorGroup;

    @BindView(R.id.group_discover_singletrail_routes)
    protected Group singletrailRouteGroup;
    @BindView(R.id.out_singletrail_routes_empty)
    protected TextView singletrailRoutesEmptyOut;
    @BindView(R.id.progress_singletrail_routes)
    protected ProgressBar singletrailRoutesProgress;
    @BindView(R.id.list_discover_singletrail_routes)
    protected RecyclerView singletrailRoutesList;
    @BindView(R.id.group_singletrail_routes_error)
    protected Group singletrailErrorGroup;

    /**
     * These stay null until setupView is called with that section's flag true, and a later
     * setupView call replaces them with fresh, empty adapters.
     */
    private RouteAdapter nearbyAdapter;
    private RouteAdapter cyclingAdapter;
    private RouteAdapter roadbikeAdapter;
    private RouteAdapter mountainbikeAdapter;
    private RouteAdapter singletrailAdapter;
    /**
     * Copied from the fragment arguments in onCreateView and used only in onResume to choose
     * between the two presenter attach calls.
     */
    private boolean areLocationPermissionsKnown = false;

    /**
     * Bundle key shared by newInstance for writing and onCreateView for reading, so both must use
     * this same field.
     */
    private static String ARE_PERMISSIONS_KNOWN_KEY = "location_permissions_known";

    /**
     * Passes the flag through fragment arguments rather than a field, since Android keeps
     * arguments when it recreates the fragment and onCreateView can read them again.
     */
    public static DiscoverFragment newInstance(boolean areLocationPermissionsKnown) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARE_PERMISSIONS_KNOWN_KEY, areLocationPermissionsKnown);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // Binding must happen before the helpers below, because they read bound fields such as
        // statusBarMargin and toolbar.
        ButterKnife.bind(this, view);
        setupScreenProperties();
        setupToolbar();
        // Without this, onCreateOptionsMenu is never called and the search and filter actions do
        // not appear.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        // When the fragment was created without newInstance there are no arguments, so the flag
        // stays false and onResume falls back to plain takeView.
        if(arguments != null) {
            areLocationPermissionsKnown = arguments.getBoolean(ARE_PERMISSIONS_KNOWN_KEY, false);
        }
        return view;
    }

    private void setupScreenProperties() {
        // The spacer is resized only when FLAG_LAYOUT_NO_LIMITS is set, meaning content extends
        // under the status bar. Otherwise, or when the height lookup returns null, the spacer
        // keeps its layout height.
        if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            Integer statusBarHeight = (new Window()).util().getStatusBarHeight();
            if (statusBarHeight != null) {
                statusBarMargin.getLayoutParams().height = statusBarHeight;
            }
        }
    }

    private void setupToolbar() {
        // The toolbar becomes the activity's action bar so the inflated menu shows in it, and the
        // title is set only if the activity reports an action bar afterwards.
        if(getActivity() != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            if(((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.discover_toolbar_title);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag read from arguments never changes afterwards, so every resume takes the same
        // path for the life of this fragment instance.
        if(areLocationPermissionsKnown) {
            presenter.takeViewWithPermissionsKnown(this);
        }
        else {
            presenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        // Paired with the attach in onResume, so each resume attaches the view exactly once and
        // each pause detaches it before the fragment's own pause work.
        presenter.dropView();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_discover, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if(menuItemId == R.id.action_discover_search) {
            // Search bypasses the presenter and starts the route search screen straight through
            // the navigator with no extras.
            RadlkarteApplication.get().navigator().startActivity(RouteSearchActivity.class, null);
            return true;
        }
        else if(menuItemId == R.id.action_discover_filter) {
            presenter.showFilter();
            return true;
        }
        // Any other item, such as one added by the host activity, goes to the default handling and
        // returns its result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public so code holding the fragment can ask the presenter to load once permissions are
     * settled. It does not update areLocationPermissionsKnown, so the next onResume still follows
     * the flag from the arguments.
     */
    public void loadRoutesWithPermissionsKnown() {
        presenter.loadRoutesWithPermissionsKnown();
    }

    /**
     * The numbers passed here match the switch cases in the view methods below. Here 1 reaches the
     * default branch (nearby), and 2 to 5 are cycling, roadbike, mountainbike and singletrail.
     */
    @OnClick(R.id.all_near_routes)
    void onClickedAllNearbyRoutes() {
        presenter.showCompleteList(1);
    }

    @OnClick(R.id.btn_retry_near_routes)
    void onClickedReloadNearRoutes() {
        // The error group is hidden at once so the retry button disappears while reloading. The
        // presenter can bring it back through showLoadingError if the reload fails again.
        nearErrorGroup.setVisibility(View.GONE);
        presenter.reloadList(1);
    }

    @OnClick(R.id.all_cycling_routes)
    void onClickedAllCyclingRoutes() {
        presenter.showCompleteList(2);
    }

    @OnClick(R.id.btn_retry_cycling_routes)
    void onClickedReloadCyclingRoutes() {
        // Same retry pattern as the nearby section, for list type 2.
        cyclingErrorGroup.setVisibility(View.GONE);
        presenter.reloadList(2);
    }

    @OnClick(R.id.all_roadbike_routes)
    void onClickedAllRoadbikeRoutes() {
        presenter.showCompleteList(3);
    }

    @OnClick(R.id.btn_retry_roadbike_routes)
    void onClickedReloadRoadbikeRoutes() {
        roadbikeErrorGroup.setVisibility(View.GONE);
        presenter.reloadList(3);
    }

    @OnClick(R.id.all_mountainbike_routes)
    void onClickedAllMountainbikeRoutes() {
        presenter.showCompleteList(4);
    }

    @OnClick(R.id.btn_retry_mountainbike_routes)
    void onClickedReloadMountainbikeRoutes() {
        mountainbikeErrorGroup.setVisibility(View.GONE);
        presenter.reloadList(4);
    }

    @OnClick(R.id.all_singletrail_routes)
    void onClickedAllSingletrailRoutes() {
        presenter.showCompleteList(5);
    }

    @OnClick(R.id.btn_retry_singletrail_routes)
    void onClickedReloadSingletrailRoutes() {
        singletrailErrorGroup.setVisibility(View.GONE);
        presenter.reloadList(5);
    }

    @Override
    public void setupView(boolean showNearby, boolean showCycling, boolean showRoadbike, boolean showMountainbike, boolean showSingletrail) {
        if(showNearby){
            nearRouteGroup.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            nearbyRoutesList.setLayoutManager(linearLayoutManager);
            nearbyAdapter = new RouteAdapter(this);
            nearbyRoutesList.setAdapter(nearbyAdapter);
        }
        else {
            // Every child view is set GONE individually as well as the group, so nothing from a
            // hidden section stays visible whatever the group references.
            nearRouteGroup.setVisibility(View.GONE);
            nearErrorGroup.setVisibility(View.GONE);
            nearRoutesEmptyOut.setVisibility(View.GONE);
            nearRoutesProgress.setVisibility(View.GONE);
            nearbyRoutesList.setVisibility(View.GONE);
        }

        if(showCycling){
            cyclingRouteGroup.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            cyclingRoutesList.setLayoutManager(linearLayoutManager);
            cyclingAdapter = new RouteAdapter(this);
            cyclingRoutesList.setAdapter(cyclingAdapter);
        }
        else {
            cyclingRouteGroup.setVisibility(View.GONE);
            cyclingErrorGroup.setVisibility(View.GONE);
            cyclingRoutesEmptyOut.setVisibility(View.GONE);
            cyclingRoutesProgress.setVisibility(View.GONE);
            cyclingRoutesList.setVisibility(View.GONE);
        }

        if(showRoadbike){
            roadbikeRouteGroup.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            roadbikeRoutesList.setLayoutManager(linearLayoutManager);
            roadbikeAdapter = new RouteAdapter(this);
            roadbikeRoutesList.setAdapter(roadbikeAdapter);
        }
        else {
            roadbikeRouteGroup.setVisibility(View.GONE);
            roadbikeErrorGroup.setVisibility(View.GONE);
            roadbikeRoutesEmptyOut.setVisibility(View.GONE);
            roadbikeRoutesProgress.setVisibility(View.GONE);
            roadbikeRoutesList.setVisibility(View.GONE);
        }

        if(showMountainbike){
            mountainbikeRouteGroup.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mountainbikeRoutesList.setLayoutManager(linearLayoutManager);
            mountainbikeAdapter = new RouteAdapter(this);
            mountainbikeRoutesList.setAdapter(mountainbikeAdapter);
        }
        else {
            mountainbikeRouteGroup.setVisibility(View.GONE);
            mountainbikeErrorGroup.setVisibility(View.GONE);
            mountainbikeRoutesEmptyOut.setVisibility(View.GONE);
            mountainbikeRoutesProgress.setVisibility(View.GONE);
            mountainbikeRoutesList.setVisibility(View.GONE);
        }

        if(showSingletrail){
            singletrailRouteGroup.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            singletrailRoutesList.setLayoutManager(linearLayoutManager);
            singletrailAdapter = new RouteAdapter(this);
            singletrailRoutesList.setAdapter(singletrailAdapter);
        }
        else {
            singletrailRouteGroup.setVisibility(View.GONE);
            singletrailErrorGroup.setVisibility(View.GONE);
            singletrailRoutesEmptyOut.setVisibility(View.GONE);
            singletrailRoutesProgress.setVisibility(View.GONE);
            singletrailRoutesList.setVisibility(View.GONE);
        }
    }

    // Any list type other than 2-5 is treated as the nearby list
    @Override
    public void setListData(int listType, List<RouteAdapterItem> data) {
        // The data path hides the empty text and error group and shows the list before handing the
        // data to the adapter. For example, setListData(7, items) reaches the default branch and
        // fills nearbyAdapter. The chosen section must already have been shown by setupView,
        // because otherwise its adapter field is null.
        switch (listType) {
            default: {
                nearRoutesEmptyOut.setVisibility(View.GONE);
                nearErrorGroup.setVisibility(View.GONE);
                nearbyRoutesList.setVisibility(View.VISIBLE);
                nearbyAdapter.setData(data);
                break;
            }
            case 2: {
                cyclingRoutesEmptyOut.setVisibility(View.GONE);
                cyclingErrorGroup.setVisibility(View.GONE);
                cyclingRoutesList.setVisibility(View.VISIBLE);
                cyclingAdapter.setData(data);
                break;
            }
            case 3: {
                roadbikeRoutesEmptyOut.setVisibility(View.GONE);
                roadbikeErrorGroup.setVisibility(View.GONE);
                roadbikeRoutesList.setVisibility(View.VISIBLE);
                roadbikeAdapter.setData(data);
                break;
            }
            case 4: {
                mountainbikeRoutesEmptyOut.setVisibility(View.GONE);
                mountainbikeErrorGroup.setVisibility(View.GONE);
                mountainbikeRoutesList.setVisibility(View.VISIBLE);
                mountainbikeAdapter.setData(data);
                break;
            }
            case 5: {
                singletrailRoutesEmptyOut.setVisibility(View.GONE);
                singletrailErrorGroup.setVisibility(View.GONE);
                singletrailRoutesList.setVisibility(View.VISIBLE);
                singletrailAdapter.setData(data);
                break;
            }
        }
    }

    @Override
    public void showEmptyView(int listType) {
        // This is the reverse of setListData: the list and error group are hidden and the empty
        // text is shown. The progress bar is left alone and is controlled only through
        // showProgress.
        switch (listType) {
            default: {
                nearbyRoutesList.setVisibility(View.GONE);
                nearErrorGroup.setVisibility(View.GONE);
                nearRoutesEmptyOut.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                cyclingRoutesList.setVisibility(View.GONE);
                cyclingErrorGroup.setVisibility(View.GONE);
                cyclingRoutesEmptyOut.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                roadbikeRoutesList.setVisibility(View.GONE);
                roadbikeErrorGroup.setVisibility(View.GONE);
                roadbikeRoutesEmptyOut.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                mountainbikeRoutesList.setVisibility(View.GONE);
                mountainbikeErrorGroup.setVisibility(View.GONE);
                mountainbikeRoutesEmptyOut.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                singletrailRoutesList.setVisibility(View.GONE);
                singletrailErrorGroup.setVisibility(View.GONE);
                singletrailRoutesEmptyOut.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void showLoadingError(int listType) {
        // Only the error group is left visible, which exposes the retry button. The retry handlers
        // above hide it again before calling reloadList with the same list type.
        switch (listType) {
            default: {
                nearbyRoutesList.setVisibility(View.GONE);
                nearRoutesEmptyOut.setVisibility(View.GONE);
                nearErrorGroup.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                cyclingRoutesList.setVisibility(View.GONE);
                cyclingRoutesEmptyOut.setVisibility(View.GONE);
                cyclingErrorGroup.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                roadbikeRoutesList.setVisibility(View.GONE);
                roadbikeRoutesEmptyOut.setVisibility(View.GONE);
                roadbikeErrorGroup.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                mountainbikeRoutesList.setVisibility(View.GONE);
                mountainbikeRoutesEmptyOut.setVisibility(View.GONE);
                mountainbikeErrorGroup.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                singletrailRoutesList.setVisibility(View.GONE);
                singletrailRoutesEmptyOut.setVisibility(View.GONE);
                singletrailErrorGroup.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void showProgress(int listType, boolean show) {
        // Only the section's progress bar is toggled, and its list, empty text and error group
        // keep whatever state the other calls set. For example, showProgress(3, false) sets just
        // roadbikeRoutesProgress to GONE.
        switch (listType) {
            default: {
                nearRoutesProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 2: {
                cyclingRoutesProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 3: {
                roadbikeRoutesProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 4: {
                mountainbikeRoutesProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
            case 5: {
                singletrailRoutesProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    @Override
    public void updateListData(int listType) {
        // This redraws every item from the adapter's current data without handing it new data, and
        // like setListData it needs the section's adapter created by setupView.
        switch (listType) {
            default: {
                nearbyAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                cyclingAdapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                roadbikeAdapter.notifyDataSetChanged();
                break;
            }
            case 4: {
                mountainbikeAdapter.notifyDataSetChanged();
                break;
            }
            case 5: {
                singletrailAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClickedRoute(RouteAdapterItem route) {
        presenter.routeSelected(route);
    }
}
