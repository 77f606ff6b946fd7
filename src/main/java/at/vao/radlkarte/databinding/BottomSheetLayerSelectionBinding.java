/*
 * Gives typed access to the views of the bottom_sheet_layer_selection layout through the data
 * binding library: map type choices, overlay toggles with their labels, dividers, section headers
 * and a nested legend binding. Callers get an instance in one of two ways: they inflate the layout
 * with one of the static inflate methods, or they wrap an already inflated view with bind. Both
 * routes go through ViewDataBinding, keyed by the layout id. The public view fields are final and
 * are set once in the constructor.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.vao.radlkarte.R;

/**
 * Abstract, so a concrete subclass performs the view lookup and hands every view to the protected
 * constructor.
 */
public abstract class BottomSheetLayerSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionBack;

  @NonNull
  public final ImageView actionMapOverlayBikelayer;

  @NonNull
  public final ImageView actionMapOverlayRainradar;

  @NonNull
  public final ImageView actionMapTypeDefault;

  @NonNull
  public final ImageView actionMapTypeSatellite;

  /**
   * A binding object for the included legend layout rather than a view, so callers reach the
   * legend's views through its own fields.
   */
  @NonNull
  public final DialogBicycleInfrastructureLegendBinding bicycleInfrastructureLegend;

  @NonNull
  public final View dividerMapOverlay;

  @NonNull
  public final View dividerOverlayLegend;

  @NonNull
  public final TextView labelHeaderLegend;

  @NonNull
  public final TextView labelHeaderMapType;

  @NonNull
  public final TextView labelHeaderOverlays;

  @NonNull
  public final TextView labelMapOverlayBikelayer;

  @NonNull
  public final TextView labelMapOverlayRainradar;

  @NonNull
  public final TextView labelMapTypeDefault;

  @NonNull
  public final TextView labelMapTypeSatellite;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout sheetContainer;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The subclass in this document passes 0,
   * which matches its onFieldChange that never reports a change.
   */
  protected BottomSheetLayerSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView actionBack, ImageView actionMapOverlayBikelayer,
      ImageView actionMapOverlayRainradar, ImageView actionMapTypeDefault,
      ImageView actionMapTypeSatellite, DialogBicycleInfrastructureLegendBinding bicycleInfrastructureLegend,
      View dividerMapOverlay, View dividerOverlayLegend, TextView labelHeaderLegend,
      TextView labelHeaderMapType, TextView labelHeaderOverlays, TextView labelMapOverlayBikelayer,
      TextView labelMapOverlayRainradar, TextView labelMapTypeDefault,
      TextView labelMapTypeSatellite, ScrollView scrollView, ConstraintLayout sheetContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBack = actionBack;
    this.actionMapOverlayBikelayer = actionMapOverlayBikelayer;
    this.actionMapOverlayRainradar = actionMapOverlayRainradar;
    this.actionMapTypeDefault = actionMapTypeDefault;
    this.actionMapTypeSatellite = actionMapTypeSatellite;
    this.bicycleInfrastructureLegend = bicycleInfrastructureLegend;
    this.dividerMapOverlay = dividerMapOverlay;
    this.dividerOverlayLegend = dividerOverlayLegend;
    this.labelHeaderLegend = labelHeaderLegend;
    this.labelHeaderMapType = labelHeaderMapType;
    this.labelHeaderOverlays = labelHeaderOverlays;
    this.labelMapOverlayBikelayer = labelMapOverlayBikelayer;
    this.labelMapOverlayRainradar = labelMapOverlayRainradar;
    this.labelMapTypeDefault = labelMapTypeDefault;
    this.labelMapTypeSatellite = labelMapTypeSatellite;
    this.scrollView = scrollView;
    this.sheetContainer = sheetContainer;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container. The
   * default binding component is used.
   */
  @NonNull
  public static BottomSheetLayerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller supply the binding component. The parent is always null and attachToRoot
   * always false here.
   */
  @NonNull
  @Deprecated
  public static BottomSheetLayerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetLayerSelectionBinding>inflateInternal(inflater, R.layout.bottom_sheet_layer_selection, null, false, component);
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With false, root only supplies
   * layout params, and the returned binding's root stays detached.
   */
  @NonNull
  public static BottomSheetLayerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetLayerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetLayerSelectionBinding>inflateInternal(inflater, R.layout.bottom_sheet_layer_selection, root, attachToRoot, component);
  }

  /**
   * Wraps a view that already holds this layout. The lookup is keyed by
   * bottom_sheet_layer_selection, so the view must be that layout's root.
   */
  @NonNull
  public static BottomSheetLayerSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetLayerSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on ViewDataBinding.bind returning the binding created for this layout id.
    return (BottomSheetLayerSelectionBinding)bind(component, view, R.layout.bottom_sheet_layer_selection);
  }
}
