/*
 * Lists the route options in a RecyclerView and forwards each change, reset and finish to a
 * presenter. The presenter is built in onCreate from the application's navigator and repository.
 * It is given the bicycle type if one was sent. The view is handed to the presenter in onResume
 * and taken back in onPause. Data flows back only through setListData, which replaces the whole
 * list, and updateRouteOptionItem, which redraws a single row.
 */
package at.vao.radlkarte.feature.route_options;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.feature.map.navigation_overview.BaseNavigationOverviewFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mogree.support.application.CoreActivity;

import java.util.List;

/**
 * Route options of the planning screen. Finishing saves them and returns RESULT_OK, so the
 * planning screen loads the trip again.
 */
public class RouteOptionsActivity extends CoreActivity implements RouteOptionsContract.View {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.list_route_options)
    protected RecyclerView routeOptionList;

    private RouteOptionsContract.Presenter presenter;
    private RouteOptionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_options);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.route_options_toolbar_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The presenter must exist before the bicycle type is read, because setBikeType is called
        // on it right after.
        presenter = new RouteOptionsPresenter(this, RadlkarteApplication.get().navigator(), RadlkarteApplication.get().repository());
        // The planning screen sends its bicycle type only once one is chosen.
        String bikeType = getIntent().getStringExtra(BaseNavigationOverviewFragment.KEY_BIKE_TYPE);
        if (bikeType != null) {
            presenter.setBikeType(bikeType);
        }

        // Each row change reaches the presenter as the changed item and its row position.
        adapter = new RouteOptionsAdapter((item, position) -> presenter.routeOptionItemChanged(item, position));
        routeOptionList.setLayoutManager(new LinearLayoutManager(this));
        routeOptionList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.takeView(this);
    }

    @Override
    protected void onPause() {
        // The view is dropped before super.onPause, mirroring takeView after super.onResume.
        presenter.dropView();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_route_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_reset_route_options) {
            // The reset is left entirely to the presenter. This screen does not touch the list
            // itself.
            presenter.resetLists();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.action_route_options_finish)
    void onClickedFinish() {
        presenter.clickedFinish();
    }

    @Override
    public void setListData(List<RouteOptionsAdapterItem> data) {
        // The adapter copies the list, so later changes to the caller's list object do not show
        // until setListData is called again.
        adapter.setData(data);
    }

    @Override
    public void updateRouteOptionItem(int position) {
        // Redraws only one row. The position must match the adapter's current list.
        adapter.notifyItemChanged(position);
    }
}
