package at.vao.radlkarte.feature.home.multiple_routes

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import at.vao.radlkarte.R
import at.vao.radlkarte.databinding.DialogHomeMultipleRoutesBinding

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mapbox.geojson.Feature

/**
 * Routes and the click callback come in through the constructor and are handed straight to the
 * list adapter. The defaults give the no-arg constructor the system needs to rebuild the sheet.
 */
class MultipleRoutesBottomSheet(val routes: List<Feature> = emptyList(), val onRouteClicked: (Feature) -> Unit = {}): BottomSheetDialogFragment() {
    companion object {
        fun newInstance(routes: List<Feature>, onRouteClicked: (Feature) -> Unit): MultipleRoutesBottomSheet {
            return MultipleRoutesBottomSheet(routes, onRouteClicked)
        }
    }

    /**
     * Both properties are set in onCreateDialog and throw if read before it runs.
     */
    lateinit var adapter: MultipleRoutesAdapter
    lateinit var binding: DialogHomeMultipleRoutesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Has to run before onCreateDialog, which builds the dialog with this theme.
        setStyle(STYLE_NORMAL, R.style.Theme_Vao_BottomSheet)
        // Rebuilt by the system without routes and callback: close, the user can open it again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Inflated without a parent because the dialog becomes the view's container through
        // setContentView.
        binding = DialogHomeMultipleRoutesBinding.bind(View.inflate(context, R.layout.dialog_home_multiple_routes, null))

        dialog.setContentView(binding.root)

        binding.actionClose.setOnClickListener {
            dismiss()
        }

        setupList()

        return dialog
    }

    private fun setupList() {
        binding.listMultipleRoutes.layoutManager = LinearLayoutManager(context)
        adapter = MultipleRoutesAdapter(routes) { route ->
            dismiss()
            onRouteClicked(route)
        }
        binding.listMultipleRoutes.adapter = adapter
    }
}
