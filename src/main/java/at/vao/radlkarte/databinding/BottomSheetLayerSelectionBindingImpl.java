/*
 * Concrete binding for the layer selection sheet. It resolves the views in one pass over the
 * inflated tree and passes them to the abstract parent's constructor in its parameter order. The
 * static table maps view ids to slots in the 18-element array filled by mapBindings. Slots 0 and
 * 1, the outer and inner ConstraintLayout, have no entry in that table. The layout has no
 * variables or observed fields, so the dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it.
 */
package at.vao.radlkarte.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import at.vao.radlkarte.R;

public class BottomSheetLayerSelectionBindingImpl extends BottomSheetLayerSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No include entries are registered, so slot 2 holds the legend's root view, and the
        // constructor binds it separately.
        sIncludes = null;
        // Each id maps to its slot. For example, R.id.action_back maps to 3, and the constructor
        // casts bindings[3] to the ImageView passed as actionBack.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bicycle_infrastructure_legend, 2);
        sViewsWithIds.put(R.id.action_back, 3);
        sViewsWithIds.put(R.id.label_header_map_type, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.action_map_type_default, 6);
        sViewsWithIds.put(R.id.label_map_type_default, 7);
        sViewsWithIds.put(R.id.action_map_type_satellite, 8);
        sViewsWithIds.put(R.id.label_map_type_satellite, 9);
        sViewsWithIds.put(R.id.divider_map_overlay, 10);
        sViewsWithIds.put(R.id.label_header_overlays, 11);
        sViewsWithIds.put(R.id.action_map_overlay_rainradar, 12);
        sViewsWithIds.put(R.id.label_map_overlay_rainradar, 13);
        sViewsWithIds.put(R.id.action_map_overlay_bikelayer, 14);
        sViewsWithIds.put(R.id.label_map_overlay_bikelayer, 15);
        sViewsWithIds.put(R.id.divider_overlay_legend, 16);
        sViewsWithIds.put(R.id.label_header_legend, 17);
    }
    /**
     * Inner container from slot 1. It is kept only so its tag can be cleared below.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public BottomSheetLayerSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size, covering slots 0 through 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private BottomSheetLayerSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor. Slot 0, the root container,
        // becomes sheetContainer. The legend slot is wrapped with
        // DialogBicycleInfrastructureLegendBinding.bind, which throws if any of its ten views is
        // missing.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , bindings[2] != null ? DialogBicycleInfrastructureLegendBinding.bind((android.view.View) bindings[2]) : null
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ScrollView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Tags on the two containers are cleared once the lookup is done, and setRootTag then
        // records this binding on the root view.
        this.mboundView1.setTag(null);
        this.sheetContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables. This also replaces the
                // all-ones start value from the field initializer during construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered there is nothing to observe, so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire binding pass; no values are written to views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
