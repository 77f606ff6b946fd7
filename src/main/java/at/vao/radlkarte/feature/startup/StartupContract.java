package at.vao.radlkarte.feature.startup;

import com.mogree.support.architecture.BasePresenter;
import com.mogree.support.architecture.BaseView;

/**
 * Contract between the splash screen and its presenter, which schedules the delayed move to the
 * main screen.
 */
public interface StartupContract {

    interface View extends BaseView<Presenter> {
        /**
         * Proceed to the main screen
         */
        void proceed();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * starts a handler to proceed to the main screen
         */
        void startDelayedStartup();

        /**
         * cancel delayed startup to the main screen
         */
        void cancelDelayedStartup();
    }
}
