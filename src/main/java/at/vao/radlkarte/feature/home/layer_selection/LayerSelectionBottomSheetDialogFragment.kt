/*
 * A bottom sheet dialog where the user picks the base map type and turns the rain radar and bike
 * overlays on or off, with the selection state read from and written to LayerSelectionHelper.
 * onCreateDialog inflates and binds the layout, wires the click handlers and configures the sheet
 * behavior. onStart then forces the sheet expanded, locked and sized to the screen height, and
 * onResume refreshes the button highlights and the legend. Each click changes the helper first and
 * then copies its flags back into the buttons' selected states, so the views follow the helper.
 * Dismissing the sheet runs the callback given to newInstance, if one is set.
 */
package at.vao.radlkarte.feature.home.layer_selection

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import at.vao.radlkarte.R
import at.vao.radlkarte.common.LayerSelectionHelper
import at.vao.radlkarte.common.Window
import at.vao.radlkarte.databinding.BottomSheetLayerSelectionBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LayerSelectionBottomSheetDialogFragment: BottomSheetDialogFragment() {

    companion object {
        /**
         * The callback is stored only in this instance's field. A fragment that the framework
         * recreates through the no-argument constructor has it unset, which is why onDismiss
         * checks isInitialized.
         */
        fun newInstance(onDismissed: () -> Unit): LayerSelectionBottomSheetDialogFragment {
            val fragment = LayerSelectionBottomSheetDialogFragment()
            fragment.onDismissed = onDismissed
            return fragment
        }
    }

    lateinit var onDismissed: () -> Unit

    /**
     * Assigned in onCreateDialog, which runs before onViewCreated, onStart and onResume read it.
     */
    lateinit var binding: BottomSheetLayerSelectionBinding

    /**
     * Assigned at the end of setupBehaviour during onCreateDialog. onStart and onResume rely on
     * that assignment having happened.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The layout is inflated without a parent and then bound, and its root becomes the dialog
        // content. setupClicks runs only when bind returns a binding.
        DataBindingUtil.bind<BottomSheetLayerSelectionBinding>(
            View.inflate(context, R.layout.bottom_sheet_layer_selection, null)
        )?.let {
            binding = it
            setupClicks()
        }

        bottomSheetDialog.setContentView(binding.root)
        val behavior = bottomSheetDialog.behavior
        setupBehaviour(behavior)

        return bottomSheetDialog
    }

    private fun setupBehaviour(behavior: BottomSheetBehavior<FrameLayout>) {
        // With fit-to-contents off, the expanded sheet can take the parent's full height instead
        // of its content height. Because the sheet is not hideable, it cannot be swiped down into
        // the hidden state.
        behavior.isFitToContents = false
        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        behavior.isHideable = false
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Reaching the expanded state locks the sheet, so back presses, outside taps and
                // dragging no longer close or move it. It also repeats the sizing from onStart, so
                // the container height is applied again after each expansion.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    isCancelable = false
                    behavior.isDraggable = false
                    binding.scrollView.layoutParams.height = 0
                    binding.sheetContainer.apply {
                        setPaddingRelative(0, 0, 0, 0)
                        // Full screen height with a display cutout, otherwise without the status bar
                        layoutParams.height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // With a display cutout the full display height is used; otherwise the
                            // status bar height is subtracted, with null counted as 0. For
                            // example, a 2400 px display with an 80 px status bar gives 2320.
                            if (activity?.window?.decorView?.rootWindowInsets?.displayCutout != null) {
                                Resources.getSystem().displayMetrics.heightPixels
                            } else {
                                Resources.getSystem().displayMetrics.heightPixels - (Window().util().statusBarHeight ?: 0)
                            }
                        } else {
                            Resources.getSystem().displayMetrics.heightPixels - (Window().util().statusBarHeight ?: 0)
                        }
                        requestLayout()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        bottomSheetBehavior = behavior
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun onStart() {
        super.onStart()
        // Opens straight in the expanded state instead of at the peek height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isDraggable = false
        isCancelable = false
        binding.scrollView.layoutParams.height = 0
        binding.sheetContainer.apply {
            setPaddingRelative(0, 0, 0, 0)
            layoutParams.height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (activity?.window?.decorView?.rootWindowInsets?.displayCutout != null) {
                    Resources.getSystem().displayMetrics.heightPixels
                } else {
                    Resources.getSystem().displayMetrics.heightPixels - (Window().util().statusBarHeight ?: 0)
                }
            } else {
                Resources.getSystem().displayMetrics.heightPixels - (Window().util().statusBarHeight ?: 0)
            }
            requestLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        // A sheet that is still settling when the fragment resumes is set to expanded again.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_SETTLING) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Syncing on every resume picks up any changes made to LayerSelectionHelper while the
        // sheet was not in the foreground.
        updateSelection()
        displayBicycleInfrastructureLegend()
    }

    /**
     * Only the bike layer toggle also refreshes the legend, because the legend depends only on
     * that button's selected state.
     */
    private fun setupClicks() {
        binding.run {
            actionMapTypeDefault.setOnClickListener {
                LayerSelectionHelper.selectDefault()
                updateSelection()
            }
            actionMapTypeSatellite.setOnClickListener {
                LayerSelectionHelper.selectSatellite()
                updateSelection()
            }

            actionMapOverlayRainradar.setOnClickListener {
                LayerSelectionHelper.toggleRainRadar()
                updateSelection()
            }
            actionMapOverlayBikelayer.setOnClickListener {
                LayerSelectionHelper.toggleBikeLayer()
                updateSelection()
                displayBicycleInfrastructureLegend()
            }
            actionBack.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun updateSelection() {
        binding.run {
            actionMapTypeDefault.isSelected = LayerSelectionHelper.isDefaultTypeSelected()
            // The default and satellite flags are queried separately, so whether they exclude each
            // other is decided by LayerSelectionHelper.
            actionMapTypeSatellite.isSelected = LayerSelectionHelper.isSatelliteTypeSelected()

            actionMapOverlayRainradar.isSelected = LayerSelectionHelper.isRainRadarSelected()
            actionMapOverlayBikelayer.isSelected = LayerSelectionHelper.isBikeLayerSelected()
        }
    }

    private fun displayBicycleInfrastructureLegend() {
        binding.run {
            // Reads the button's isSelected rather than the helper, so updateSelection must run
            // first, as it does in onResume and in the bike layer click handler.
            if (actionMapOverlayBikelayer.isSelected) {
                dividerOverlayLegend.visibility = View.VISIBLE
                labelHeaderLegend.visibility = View.VISIBLE
                bicycleInfrastructureLegend.root.visibility = View.VISIBLE
            } else {
                labelHeaderLegend.visibility = View.GONE
                bicycleInfrastructureLegend.root.visibility = View.GONE
                dividerOverlayLegend.visibility = View.GONE
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before super.onDismiss, while the fragment is still attached.
        if (::onDismissed.isInitialized) onDismissed.invoke()
        super.onDismiss(dialog)
    }

}
