/*
 * Declares the calls between the offline maps screen and its presenter. The view forwards row
 * taps, confirmed dialog choices and regions returned by the chooser. The presenter answers with
 * the list, single row updates, the dialog to show and errors.
 */
package at.vao.radlkarte.feature.routes.offlinemaps;

import at.vao.radlkarte.feature.routes.OfflineListItem;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

/**
 * Contract between the offline maps screen and its presenter.
 */
public interface OfflineMapsContract {
    interface Presenter extends BasePresenter<View> {
        void setupPresenter();

        void downloadMap(int position, String regionName);

        void downloadChosenMap(int position, OfflineListItem mapData);

        void downloadRegionMap(int position, String regionName);

        /**
         * Used for a region picked in the chooser, identified by name, bounds and zoom rather than
         * by a list position.
         */
        void downloadMap(String mapName, LatLngBounds latLngBounds, double maxZoom);

        void deleteMap(int position, String regionName);
    }

    interface View extends BaseView<Presenter> {
        /**
         * The presenter hands over its own list, so the view keeps a copy.
         */
        void setListData(List<OfflineListItem> mapListItems);

        void updateListData(int position, OfflineListItem mapListItem);

        void showHugeDownloadInfo(int position, String regionName);

        void showDownloadOrDeleteInfo(int position, OfflineListItem mapListItem);

        void showDeleteError();

        void showOfflineExplanationDialog();
    }
}
