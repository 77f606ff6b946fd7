/*
 * Defines how the difficulty filter screen and its presenter talk: the view shows two selection
 * sets, and the presenter gets its lists and listener from setup, then gets one toggle call per
 * tapped difficulty.
 */
package at.vao.radlkarte.feature.filter.difficulty

import com.mogree.support.architecture.BasePresenter
import com.mogree.support.architecture.BaseView

interface FilterDifficultyContract {

    interface View : BaseView<Presenter> {

        fun updateMtbDifficulties(mtbDifficulties: MutableSet<String>)

        fun updateTrailDifficulties(trailDifficulties: MutableSet<String>)
    }


    interface Presenter : BasePresenter<View> {

        /**
         * Must run before takeView or dropView, because the presenter's listener is only assigned
         * here.
         */
        fun setup(withTrail: Boolean, mtbDifficulties: MutableList<String>, trailDifficulties: MutableList<String>,
                  difficultyListener: FilterDifficultyFragment.FilterDifficultyListener)

        fun difficultySelectionChanged(selection: String)

        fun trailDifficultySelectionChanged(selection: String)
    }
}
