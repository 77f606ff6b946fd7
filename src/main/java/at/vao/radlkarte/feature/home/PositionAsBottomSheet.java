/*
 * Bottom sheet that asks whether a chosen point should become the start, end or via point. The
 * label shows the location's name when there is one, or generic text otherwise. The via row
 * appears only when showVia is set. Each choice button tells the listener, marks the click as
 * handled and dismisses the sheet. onDismiss reports dismissed() only when the sheet closed
 * without a choice. The name and via flag are saved in the instance state; the listener is not, so
 * after the framework recreates the sheet its callbacks are skipped by the null checks.
 */
package at.vao.radlkarte.feature.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import at.vao.radlkarte.R;
import at.vao.radlkarte.domain.interfaces.Location;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PositionAsBottomSheet extends BottomSheetDialogFragment {

  private static final String TAG = "HomePositionAsBottomSheet";
  private static final String STATE_LOCATION_NAME = "locationName";
  private static final String STATE_SHOW_VIA = "showVia";

  @BindView(R.id.output_home_position_as) protected TextView positionAsOutput;
  @BindView(R.id.group_via) protected Group groupVia;

  /**
   * Set before dismiss by each choice handler, so onDismiss does not also report dismissed().
   */
  private boolean clickHandled = false;

  private PositionAsInteractionListener interactionListener;
  private String locationName;
  private boolean showVia;

  public static PositionAsBottomSheet newInstance(Location name, boolean showVia, PositionAsInteractionListener interactionListener) {
    PositionAsBottomSheet sheet = new PositionAsBottomSheet();
    // Only the name is kept. A null location leads to the generic prompt text.
    sheet.locationName = name != null ? name.name() : null;
    sheet.showVia = showVia;
    // The listener lives only in this field and is not saved with the instance state.
    sheet.interactionListener = interactionListener;
    return sheet;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The framework rebuilds fragments through the empty constructor, so the values set in
    // newInstance come back only from the saved state.
    if (savedInstanceState != null) {
      locationName = savedInstanceState.getString(STATE_LOCATION_NAME);
      showVia = savedInstanceState.getBoolean(STATE_SHOW_VIA);
    }
    // The style is set in onCreate because it must be in place before the dialog is created.
    setStyle(STYLE_NORMAL, R.style.Theme_Vao_BottomSheet);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(STATE_LOCATION_NAME, locationName);
    outState.putBoolean(STATE_SHOW_VIA, showVia);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_home_position_as, container, false);

    // Binding must come before positionAsOutput and groupVia are used below.
    ButterKnife.bind(this, view);

    if (!TextUtils.isEmpty(locationName)) {
      positionAsOutput.setText(getString(R.string.home_location_as, locationName));
    } else {
      positionAsOutput.setText(getString(R.string.home_position_as));
    }
    // The Group's visibility applies to every view it references, so the whole via row shows or
    // hides together.
    groupVia.setVisibility(showVia ? View.VISIBLE : View.GONE);

    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Closing with the close button or dismissing the sheet directly leaves clickHandled false and
    // reports dismissed(). A choice button sets it first, so only the choice is reported.
    if (!clickHandled && interactionListener != null) interactionListener.dismissed();
    super.onDismiss(dialog);
  }

  @OnClick(R.id.button_close) 
  void clickedClose() {
    dismiss();
  }

  @OnClick(R.id.button_position_as_start_point) 
  void clickedPositionAsStart() {
    clickHandled = true;
    // true means the start point; the end handler passes false.
    if (interactionListener != null) interactionListener.clickedPositionAs(true);
    dismiss();
  }

  @OnClick(R.id.button_position_as_end_point) 
  void onClickedPositionAsEnd() {
    clickHandled = true;
    if (interactionListener != null) interactionListener.clickedPositionAs(false);
    dismiss();
  }

  @OnClick(R.id.button_position_as_via_point)
  void onClickedPositionAsVia() {
    clickHandled = true;
    if (interactionListener != null) interactionListener.clickedPositionAsVia();
    dismiss();
  }

  /**
   * Callbacks for the sheet's outcome. Each sheet reports exactly one: a start or end choice, a
   * via choice, or dismissal without a choice.
   */
  public interface PositionAsInteractionListener {
    void clickedPositionAs(boolean startLocation);
    void clickedPositionAsVia();
    void dismissed();
  }
}
