/*
 * Declares the calls between the offline list screen and its presenter. The view reports taps and
 * delete requests. The presenter answers with the loaded rows, the empty state, a load or delete
 * error, or the id of a removed row.
 */
package at.vao.radlkarte.feature.routes.offlinelist;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

import java.util.List;

/**
 * Contract between the list of routes and trips saved offline and its presenter.
 */
public interface OfflineListContract {
    interface Presenter extends BasePresenter<View> {
        void onItemClick(OfflineListData item);

        void deleteItem(OfflineListData item);
    }

    interface View extends BaseView<Presenter> {
        void setListData(List<OfflineListData> items);

        void offlineListEmpty();

        void showListLoadingError();

        void showDeleteError();

        void deleteSuccess(String uniqueId);
    }
}
