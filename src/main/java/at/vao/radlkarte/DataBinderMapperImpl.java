/*
 * Resolves data-binding classes for this module, which registers one binding layout,
 * bottom_sheet_layer_selection. A layout resource id is mapped to a local constant, the root
 * view's tag is checked against the expected value, and the binding implementation is built.
 * Unknown layouts give null, so the mappers from collectDependencies can be tried. Reverse lookups
 * map tags to layout ids and binding ids to names.
 */
package at.vao.radlkarte;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.vao.radlkarte.databinding.BottomSheetLayerSelectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BOTTOMSHEETLAYERSELECTION = 1;

  /**
   * SparseIntArray.get returns 0 for an absent key, which is why the local constant starts at 1
   * and callers test for > 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_layer_selection, LAYOUT_BOTTOMSHEETLAYERSELECTION);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the layout root identifies the inflated layout variant, so a view without one
      // cannot be resolved.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETLAYERSELECTION: {
          // Example: a root tagged layout/bottom_sheet_layer_selection_0 yields
          // BottomSheetLayerSelectionBindingImpl, and any other tag throws.
          if("layout/bottom_sheet_layer_selection_0".equals(tag)) {
            return new BottomSheetLayerSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_layer_selection is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The multi-root variant only checks the first view's tag; with the one registered layout it
    // returns null for every input that does not throw.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags return 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to _all, and SparseArray.get yields null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the library's base adapters mapper so bindings defined there are found as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder classes whose maps are built the first time each class is used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/bottom_sheet_layer_selection_0", R.layout.bottom_sheet_layer_selection);
    }
  }
}
