/*
 * Shows a screen where the user toggles mountain bike and single trail difficulties, each "easy",
 * "medium" or "hard". The presenter is set up in newInstance before the fragment is attached, so
 * the lists and listener live only in this instance and are not in the arguments Bundle. Clicks
 * call the presenter, which toggles its sets and redraws through the update methods. Leaving the
 * screen destroys the view, and dropView then hands the final selection to the listener.
 */
package at.vao.radlkarte.feature.filter.difficulty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import at.vao.radlkarte.R
import at.vao.radlkarte.databinding.FragmentRouteFilterDifficultiesBinding

class FilterDifficultyFragment : Fragment(), FilterDifficultyContract.View {

    lateinit var binding: FragmentRouteFilterDifficultiesBinding

    /**
     * Built with the fragment, so newInstance can configure it before any lifecycle callback runs.
     */
    val presenter = FilterDifficultyPresenter()

    companion object {
        fun newInstance(withSingleTrail: Boolean, mtbDifficulties: MutableList<String>,
                        trailDifficulties: MutableList<String>, difficultyListener: FilterDifficultyListener): FilterDifficultyFragment {
            val filterFragment = FilterDifficultyFragment()
            // Setup happens here rather than in onCreate, so the listener object is held directly
            // instead of being saved to a Bundle.
            filterFragment.presenter.setup(withSingleTrail, mtbDifficulties, trailDifficulties, difficultyListener)
            return filterFragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen rebuilt by the system has lost its listener, so it closes and the filter
        // screen can open a new one.
        if (savedInstanceState != null) parentFragmentManager.popBackStack()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated first, because setupToolbar, setupClicks and the update methods called from
        // takeView all read binding.
        binding = FragmentRouteFilterDifficultiesBinding.inflate(inflater, container, false)

        setupToolbar()
        setupClicks()

        // Comes after the binding exists, because takeView immediately calls both update methods
        // to draw the initial selection.
        presenter.takeView(this)
        setHasOptionsMenu(true)

        return binding.root
    }


    /**
     * The host activity must be an AppCompatActivity, or the cast fails; the toolbar from the
     * layout becomes the action bar with an up arrow.
     */
    private fun setupToolbar() {
        val binding = binding
        activity?.let {
            (it as AppCompatActivity).setSupportActionBar(binding.toolbar.toolbar)
            it.supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setTitle(R.string.route_filter_toolbar_title)
            }
        }
    }


    /**
     * The strings passed here must match the keys tested in the update methods and those in the
     * lists given to newInstance; any other spelling would never show as selected.
     */
    private fun setupClicks() {
        val binding = binding

        binding.imageRouteFilterMountainbikeDifficultyEasy.setOnClickListener { presenter.difficultySelectionChanged("easy") }
        binding.imageRouteFilterMountainbikeDifficultyMedium.setOnClickListener { presenter.difficultySelectionChanged("medium") }
        binding.imageRouteFilterMountainbikeDifficultyHard.setOnClickListener { presenter.difficultySelectionChanged("hard") }

        binding.imageRouteFilterSingletrailDifficultyEasy.setOnClickListener { presenter.trailDifficultySelectionChanged("easy") }
        binding.imageRouteFilterSingletrailDifficultyMedium.setOnClickListener { presenter.trailDifficultySelectionChanged("medium") }
        binding.imageRouteFilterSingletrailDifficultyHard.setOnClickListener { presenter.trailDifficultySelectionChanged("hard") }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow is handled as a back press; removing the fragment leads to
            // onDestroyView, which reports the selection.
            android.R.id.home -> {
                activity?.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


    override fun onDestroyView() {
        // Called before super, so the listener gets the final sets while the fragment is still
        // tearing down its view.
        presenter.dropView()
        super.onDestroyView()
    }


    /**
     * Each icon and its label get the same selected flag; for the set {"easy", "hard"}, the easy
     * and hard rows are selected and medium is not.
     */
    override fun updateMtbDifficulties(mtbDifficulties: MutableSet<String>) {
        val binding = binding

        binding.imageRouteFilterMountainbikeDifficultyEasy.isSelected = mtbDifficulties.contains("easy")
        binding.outputRouteFilterMountainbikeDifficultyEasy.isSelected = mtbDifficulties.contains("easy")

        binding.imageRouteFilterMountainbikeDifficultyMedium.isSelected = mtbDifficulties.contains("medium")
        binding.outputRouteFilterMountainbikeDifficultyMedium.isSelected = mtbDifficulties.contains("medium")

        binding.imageRouteFilterMountainbikeDifficultyHard.isSelected = mtbDifficulties.contains("hard")
        binding.outputRouteFilterMountainbikeDifficultyHard.isSelected = mtbDifficulties.contains("hard")
    }

    override fun updateTrailDifficulties(trailDifficulties: MutableSet<String>) {
        val binding = binding

        // The single trail header is enabled only while at least one trail difficulty is chosen;
        // an empty set disables it.
        binding.outputRouteFilterSingletrailDifficultyHeader.isEnabled = !trailDifficulties.isEmpty()

        binding.imageRouteFilterSingletrailDifficultyEasy.isSelected = trailDifficulties.contains("easy")
        binding.outputRouteFilterSingletrailDifficultyEasy.isSelected = trailDifficulties.contains("easy")

        binding.imageRouteFilterSingletrailDifficultyMedium.isSelected = trailDifficulties.contains("medium")
        binding.outputRouteFilterSingletrailDifficultyMedium.isSelected = trailDifficulties.contains("medium")

        binding.imageRouteFilterSingletrailDifficultyHard.isSelected = trailDifficulties.contains("hard")
        binding.outputRouteFilterSingletrailDifficultyHard.isSelected = trailDifficulties.contains("hard")
    }


    /**
     * Receives both selection sets once, when the presenter's view is dropped.
     */
    interface FilterDifficultyListener {
        fun updatedDifficultyList(mountainbikeDifficulties: MutableSet<String>, singletrailDifficulties: MutableSet<String>)
    }
}
