/*
 * Declares eight int codes, 0 to 7, for navigation readings: current speed, duration, distance
 * left and driven, average speed, current sea level, and sea level and slope still ahead. The
 * source-retained IntDef only lets lint reject other ints where a NavigationParameterId is
 * expected.
 */
package at.vao.radlkarte.feature.route_options;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({NavigationParameterId.CURRENT_SPEED, NavigationParameterId.DURATION, NavigationParameterId.LEFT_TO_DRIVE_KM, NavigationParameterId.DRIVEN_DISTANCE, NavigationParameterId.AVERAGE_SPEED, NavigationParameterId.CURRENT_SEA_LEVEL, NavigationParameterId.LEFT_TO_DRIVE_SEA_LEVEL, NavigationParameterId.LEFT_TO_DRIVE_SEA_LEVEL_SLOPE})
@Retention(RetentionPolicy.SOURCE)
public @interface NavigationParameterId {
  int CURRENT_SPEED = 0;

  int DURATION = 1;

  int LEFT_TO_DRIVE_KM = 2;

  int DRIVEN_DISTANCE = 3;

  int AVERAGE_SPEED = 4;

  int CURRENT_SEA_LEVEL = 5;

  int LEFT_TO_DRIVE_SEA_LEVEL = 6;

  int LEFT_TO_DRIVE_SEA_LEVEL_SLOPE = 7;
}
