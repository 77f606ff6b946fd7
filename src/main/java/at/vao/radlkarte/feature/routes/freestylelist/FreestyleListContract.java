/*
 * Declares the presenter and view roles of the freestyle list screen. The presenter takes map
 * download and delete requests by position and region name, GPX creation and sharing, and item
 * clicks. The view receives list data, single-row updates, success and error outcomes, and the
 * file to share.
 */
package at.vao.radlkarte.feature.routes.freestylelist;

import at.vao.radlkarte.domain.interfaces.FreestyleRoute;
import at.vao.radlkarte.feature.routes.OfflineListItem;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.io.File;
import java.util.List;

public interface FreestyleListContract {
    interface Presenter extends BasePresenter<View> {
        void downloadMap(int position, String regionName);

        void deleteMap(int position, String regionName);

        void createGpxFile(FreestyleRoute route);

        void onItemClick(String regionName);

        void shareGpxFile(FreestyleRoute freestyleRoute);
    }

    interface View extends BaseView<Presenter> {
        void setListData(List<OfflineListItem> freestyleListItems);

        void updateListData(int position, OfflineListItem regionItem);

        void showDownloadError();

        void showDeleteError();

        void deleteSuccess(String id);

        void gpxFileCreated(String absolutePath);

        void gpxFileNotCreated(String message);

        void freestyleListEmpty();

        void showListLoadingError();

        void showNoRegionsYet();

        void shareGpxFile(File file);
    }
}
