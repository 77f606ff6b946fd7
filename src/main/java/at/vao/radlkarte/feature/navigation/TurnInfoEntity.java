/*
 * Holds one upcoming turn instruction: a display distance, a numeric distance, a street name and a
 * short maneuver code. It turns that code into an icon resource and a localized phrase. imageResId
 * and turnDescription use the same case layout, so a code added to TurnIdentifier needs a case in
 * both, or it falls into the FROM branch of each. The only mutable state is a play counter, which
 * only its own three methods read or change.
 */
package at.vao.radlkarte.feature.navigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringDef;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class TurnInfoEntity {

    /**
     * Source-retained StringDef: lint checks that strings passed where a TurnIdentifier is
     * expected are one of these constants, but nothing checks them at runtime, so any other string
     * still reaches the switches below.
     */
    @StringDef({TurnIdentifier.TO, TurnIdentifier.ON, TurnIdentifier.ENTER_FERRY, TurnIdentifier.CHECK_IN_FERRY, TurnIdentifier.CHECK_OUT_FERRY, TurnIdentifier.LEAVE_FERRY, TurnIdentifier.CHANGE_HIGHWAY, TurnIdentifier.LEFT, TurnIdentifier.HALF_LEFT, TurnIdentifier.SHARP_LEFT, TurnIdentifier.KEEP_LEFT, TurnIdentifier.KEEP_HALF_LEFT, TurnIdentifier.KEEP_SHARP_LEFT, TurnIdentifier.RIGHT, TurnIdentifier.HALF_RIGHT, TurnIdentifier.SHARP_RIGHT, TurnIdentifier.KEEP_RIGHT, TurnIdentifier.KEEP_HALF_RIGHT, TurnIdentifier.KEEP_SHARP_RIGHT, TurnIdentifier.STRAIGHT, TurnIdentifier.ENTER_ROUNDABOUT, TurnIdentifier.STAY_IN_ROUNDABOUT, TurnIdentifier.LEAVE_ROUNDABOUT, TurnIdentifier.U_TURN, TurnIdentifier.ENTER, TurnIdentifier.LEAVE, TurnIdentifier.NOT_SET, TurnIdentifier.FROM})
    @Retention(RetentionPolicy.SOURCE)
    @interface TurnIdentifier {
    String TO = "TO";
    String ON = "ON";
    String ENTER_FERRY = "EF";
    // CIF and COF get the same icon and text as EF and LF in both switches.
    String CHECK_IN_FERRY = "CIF";
    String CHECK_OUT_FERRY = "COF";
    String LEAVE_FERRY = "LF";
    String CHANGE_HIGHWAY = "CH";
    String LEFT = "LE";
    String HALF_LEFT = "HL";
    String SHARP_LEFT = "SL";
    String KEEP_LEFT = "KL";
    String KEEP_HALF_LEFT = "KHL";
    String KEEP_SHARP_LEFT = "KSL";
    String RIGHT = "RI";
    String HALF_RIGHT = "HR";
    String SHARP_RIGHT = "SR";
    String KEEP_RIGHT = "KR";
    String KEEP_HALF_RIGHT = "KHR";
    String KEEP_SHARP_RIGHT = "KSR";
    String STRAIGHT = "ST";
    String ENTER_ROUNDABOUT = "ER";
    String STAY_IN_ROUNDABOUT = "SIR";
    String LEAVE_ROUNDABOUT = "LR";
    String U_TURN = "UT";
    String ENTER = "EN";
    String LEAVE = "LV";
    // NO maps to no icon (-1) and to an empty description.
    String NOT_SET = "NO";
    // FR is also the fallback for every unknown code in both switches.
    String FROM = "FR";
  }

  /**
   * Ready-to-show distance text, kept beside the numeric distance rather than derived from it; the
   * two are stored as passed and never compared.
   */
  private final String distanceStr;

  private final long distance;

  /**
   * Must not be null, since switching on a null String throws NullPointerException in both mapping
   * methods.
   */
  private final String maneuverIdentifier;

  private final String streetName;

  /**
   * Starts at 0 for each new entity and changes only through the increase and reset methods.
   */
  private int navigationPlayedCount = 0;

  /**
   * streetName comes before maneuverIdentifier here, unlike the field order above; swapping the
   * two String arguments still compiles.
   */
  public TurnInfoEntity(String distanceString, long distance, String streetName, String maneuverIdentifier) {
    this.distanceStr = distanceString;
    this.distance = distance;
    this.streetName = streetName;
    this.maneuverIdentifier = maneuverIdentifier;
  }

  public String distanceString() {
    return distanceStr;
  }

  public long distance() {
    return distance;
  }

  public String streetName() {
    return streetName;
  }

  public int navigationPlayedCount() {
    return navigationPlayedCount;
  }

  /**
   * Plain increment with no upper bound.
   */
  public void increaseNavigationPlayedCount() {
    navigationPlayedCount++;
  }

  public void resetNavigationPlayedCount() {
    navigationPlayedCount = 0;
  }

  /**
   * Picks the drawable for the maneuver code. Example: "KHL" yields R.drawable.keep_half_left, and
   * "CIF" yields R.drawable.enter_ferry just like "EF". For "NO" it returns -1, which is not a
   * resource id, so callers must test for it before loading an image. An unknown code such as "XX"
   * hits default and yields R.drawable.from.
   */
  @DrawableRes
  public int imageResId() {
    @DrawableRes
    int res;
    switch (maneuverIdentifier) {
      case TurnIdentifier.TO:
        res = R.drawable.to;
        break;
      case TurnIdentifier.ON:
        res = R.drawable.on;
        break;
      case TurnIdentifier.ENTER_FERRY:
      case TurnIdentifier.CHECK_IN_FERRY:
        res = R.drawable.enter_ferry;
        break;
      case TurnIdentifier.LEAVE_FERRY:
      case TurnIdentifier.CHECK_OUT_FERRY:
        res = R.drawable.leave_ferry;
        break;
      case TurnIdentifier.CHANGE_HIGHWAY:
        res = R.drawable.change_highway;
        break;
      case TurnIdentifier.LEFT:
        res = R.drawable.left;
        break;
      case TurnIdentifier.HALF_LEFT:
        res = R.drawable.half_left;
        break;
      case TurnIdentifier.SHARP_LEFT:
        res = R.drawable.sharp_left;
        break;
      case TurnIdentifier.KEEP_LEFT:
        res = R.drawable.keep_left;
        break;
      case TurnIdentifier.KEEP_HALF_LEFT:
        res = R.drawable.keep_half_left;
        break;
      case TurnIdentifier.KEEP_SHARP_LEFT:
        res = R.drawable.keep_sharp_left;
        break;
      case TurnIdentifier.RIGHT:
        res = R.drawable.right;
        break;
      case TurnIdentifier.HALF_RIGHT:
        res = R.drawable.half_right;
        break;
      case TurnIdentifier.SHARP_RIGHT:
        res = R.drawable.sharp_right;
        break;
      case TurnIdentifier.KEEP_RIGHT:
        res = R.drawable.keep_right;
        break;
      case TurnIdentifier.KEEP_HALF_RIGHT:
        res = R.drawable.keep_half_right;
        break;
      case TurnIdentifier.KEEP_SHARP_RIGHT:
        res = R.drawable.keep_sharp_right;
        break;
      case TurnIdentifier.STRAIGHT:
        res = R.drawable.straight;
        break;
      case TurnIdentifier.ENTER_ROUNDABOUT:
        res = R.drawable.enter_roundabout;
        break;
      case TurnIdentifier.STAY_IN_ROUNDABOUT:
        res = R.drawable.stay_in_roundabout;
        break;
      case TurnIdentifier.LEAVE_ROUNDABOUT:
        res = R.drawable.leave_roundabout;
        break;
      case TurnIdentifier.U_TURN:
        res = R.drawable.ut;
        break;
      case TurnIdentifier.ENTER:
        res = R.drawable.enter;
        break;
      case TurnIdentifier.LEAVE:
        res = R.drawable.leave;
        break;
      case TurnIdentifier.NOT_SET:
        res = -1;
        break;
      case TurnIdentifier.FROM:
      default:
        res = R.drawable.from;
        break;
    }
    return res;
  }

  /**
   * Looks up the localized phrase through the application context, so RadlkarteApplication.get()
   * must be usable when this runs. It mirrors imageResId case for case: "NO" gives an empty string
   * rather than null, and unknown codes give the R.string.from text.
   */
  public String turnDescription() {
    String turn;
    switch (maneuverIdentifier) {
      case TurnIdentifier.TO:
        turn = RadlkarteApplication.get().getString(R.string.to);
        break;
      case TurnIdentifier.ON:
        turn = RadlkarteApplication.get().getString(R.string.on);
        break;
      case TurnIdentifier.ENTER_FERRY:
      case TurnIdentifier.CHECK_IN_FERRY:
        turn = RadlkarteApplication.get().getString(R.string.enter_ferry);
        break;
      case TurnIdentifier.LEAVE_FERRY:
      case TurnIdentifier.CHECK_OUT_FERRY:
        turn = RadlkarteApplication.get().getString(R.string.leave_ferry);
        break;
      case TurnIdentifier.CHANGE_HIGHWAY:
        turn = RadlkarteApplication.get().getString(R.string.change_highway);
        break;
      case TurnIdentifier.LEFT:
        turn = RadlkarteApplication.get().getString(R.string.left);
        break;
      case TurnIdentifier.HALF_LEFT:
        turn = RadlkarteApplication.get().getString(R.string.half_left);
        break;
      case TurnIdentifier.SHARP_LEFT:
        turn = RadlkarteApplication.get().getString(R.string.sharp_left);
        break;
      case TurnIdentifier.KEEP_LEFT:
        turn = RadlkarteApplication.get().getString(R.string.keep_left);
        break;
      case TurnIdentifier.KEEP_HALF_LEFT:
        turn = RadlkarteApplication.get().getString(R.string.keep_half_left);
        break;
      case TurnIdentifier.KEEP_SHARP_LEFT:
        turn = RadlkarteApplication.get().getString(R.string.keep_sharp_left);
        break;
      case TurnIdentifier.RIGHT:
        turn = RadlkarteApplication.get().getString(R.string.right);
        break;
      case TurnIdentifier.HALF_RIGHT:
        turn = RadlkarteApplication.get().getString(R.string.half_right);
        break;
      case TurnIdentifier.SHARP_RIGHT:
        turn = RadlkarteApplication.get().getString(R.string.sharp_right);
        break;
      case TurnIdentifier.KEEP_RIGHT:
        turn = RadlkarteApplication.get().getString(R.string.keep_right);
        break;
      case TurnIdentifier.KEEP_HALF_RIGHT:
        turn = RadlkarteApplication.get().getString(R.string.keep_half_right);
        break;
      case TurnIdentifier.KEEP_SHARP_RIGHT:
        turn = RadlkarteApplication.get().getString(R.string.keep_sharp_right);
        break;
      case TurnIdentifier.STRAIGHT:
        turn = RadlkarteApplication.get().getString(R.string.straight);
        break;
      case TurnIdentifier.ENTER_ROUNDABOUT:
        turn = RadlkarteApplication.get().getString(R.string.enter_roundabout);
        break;
      case TurnIdentifier.STAY_IN_ROUNDABOUT:
        turn = RadlkarteApplication.get().getString(R.string.stay_in_roundabout);
        break;
      case TurnIdentifier.LEAVE_ROUNDABOUT:
        turn = RadlkarteApplication.get().getString(R.string.leave_roundabout);
        break;
      case TurnIdentifier.U_TURN:
        turn = RadlkarteApplication.get().getString(R.string.ut);
        break;
      case TurnIdentifier.ENTER:
        turn = RadlkarteApplication.get().getString(R.string.enter);
        break;
      case TurnIdentifier.LEAVE:
        turn = RadlkarteApplication.get().getString(R.string.leave);
        break;
      case TurnIdentifier.NOT_SET:
        turn = "";
        break;
      case TurnIdentifier.FROM:
      default:
        turn = RadlkarteApplication.get().getString(R.string.from);
        break;
    }
    return turn;
  }

  /**
   * Raw code as passed to the constructor; the mapping methods never change it.
   */
  public String getManeuverIdentifier() {
    return maneuverIdentifier;
  }
}
