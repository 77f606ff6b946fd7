package at.vao.radlkarte.feature.detail.poi;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.PoiProperty;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

/**
 * Contract between the POI detail screen and its presenter.
 */
interface PoiDetailContract {

  interface View extends BaseView<Presenter> {

    void showProgress(boolean show);

    /**
     * poi is null when the server knows no details for this POI.
     */
    void showPoi(Location location, PoiProperty poi);

    void showPoiLoadingError();
  }

  interface Presenter extends BasePresenter<View> {

    void setPoiLocation(Location location);

    void onNavigateSelected();
  }
}
