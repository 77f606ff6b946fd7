/*
 * Keeps the mountain bike and single trail selections as sets, fills them in setup, toggles them
 * on each click and pushes them to the attached view. They are reported to the listener when the
 * view is dropped. Setup must come before dropView, since the listener is a lateinit field.
 */
package at.vao.radlkarte.feature.filter.difficulty

class FilterDifficultyPresenter : FilterDifficultyContract.Presenter {

    private lateinit var difficultyListener: FilterDifficultyFragment.FilterDifficultyListener
    private var view: FilterDifficultyContract.View? = null
    private var withTrail: Boolean = false

    /**
     * Sets, so duplicates in the incoming lists collapse; for ["easy", "easy"] the set holds only
     * "easy".
     */
    private val trailDifficulties: MutableSet<String> = mutableSetOf()
    private val mtbDifficulties: MutableSet<String> = mutableSetOf()

    override fun setup(withTrail: Boolean, mtbDifficulties: MutableList<String>, trailDifficulties: MutableList<String>,
                       difficultyListener: FilterDifficultyFragment.FilterDifficultyListener) {
        this.difficultyListener = difficultyListener

        // addAll keeps whatever is already in the sets, so a second setup call merges instead of
        // replacing.
        this.mtbDifficulties.addAll(mtbDifficulties)
        this.trailDifficulties.addAll(trailDifficulties)
        this.withTrail = withTrail
    }


    override fun takeView(view: FilterDifficultyContract.View?) {
        // Pushes the current sets at once, so a new view starts out showing the selection from
        // setup.
        this.view = view
        view?.updateMtbDifficulties(mtbDifficulties)
        view?.updateTrailDifficulties(trailDifficulties)
    }


    override fun difficultySelectionChanged(selection: String) {
        handleSelection(mtbDifficulties, selection)
        view?.updateMtbDifficulties(mtbDifficulties)
    }

    override fun trailDifficultySelectionChanged(selection: String) {
        handleSelection(trailDifficulties, selection)
        view?.updateTrailDifficulties(trailDifficulties)
    }


    /**
     * Toggles membership: {"easy"} with "medium" becomes {"easy", "medium"}, and then "easy" turns
     * it into {"medium"}.
     */
    private fun handleSelection(list: MutableSet<String>, selection: String) {
        if (list.contains(selection)) {
            list.remove(selection)
        } else {
            list.add(selection)
        }
    }


    // Hands the current selection back to the listener when the view goes away
    override fun dropView() {
        // The listener gets the presenter's own set instances, not copies.
        difficultyListener.updatedDifficultyList(mtbDifficulties, trailDifficulties)
        view = null
    }
}
