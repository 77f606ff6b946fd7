package at.vao.radlkarte.data.source.remote.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constant sets for request parameters. All annotations have SOURCE retention, so they leave no
 * trace at runtime and their values are compile-time constants inlined at each use.
 * TotalMeta.SPEED_SLOW is a String while BikeSpeed.SPEED_SLOW is an int, so qualify these names
 * with their annotation. BikeSpeed values are not in ascending order: SPEED_EBIKE (25) lies
 * between SPEED_FAST (20) and SPEED_FAST_RACING (30). TotalMeta.SPEED_PLACEHOLDER takes a
 * BikeSpeed value through String.format, so SPEED_FAST_RACING gives "bike_speed_30".
 * LocationNameType and LocationNearbyStopsType reuse the codes "S", "P" and "SP". Language holds
 * only the two values the request interceptor can send as lang.
 */
public interface RadlkarteApiParamDefinitions {

  /** Defines definitions for accepted polyline content. */
  @Retention(RetentionPolicy.SOURCE)
  @interface Poly {
    /** polyline output disabled */
    int DISABLED = 0;
    /** polyline output enabled */
    int ENABLED = 1;
  }

  /** All supported
   * bike speed constants: {@link #SPEED_SLOW}, {@link #SPEED_NORMAL},
   * {@link #SPEED_FAST}, {@link #SPEED_FAST_RACING}, {@link #SPEED_EBIKE},
   * {@link #SPEED_EBIKE_RACING}*/
  @Retention(RetentionPolicy.SOURCE)
  @interface BikeSpeed {
    /** slow bike speed */
    int SPEED_SLOW = 10;
    /** normal bike speed */
    int SPEED_NORMAL = 15;
    /** fast bike speed */
    int SPEED_FAST = 20;
    /** racing bike speed */
    int SPEED_FAST_RACING = 30;
    /** e-bike speed */
    int SPEED_EBIKE = 25;
    /** racing e-bike speed */
    int SPEED_EBIKE_RACING = 35;
  }

  /** All supported meta strings for
   * total planner: {@link #AVOID_ASCENTS}, {@link #AVOID_PUSHING_SECTIONS},
   * {@link #BATTERY_SAVING}, {@link #PREFER_BIKEROUTE}, {@link #SPEECH_OUTPUT},
   * {@link #SPEED_SLOW}, {@link #SPEED_NORMAL}, {@link #SPEED_FAST}, {@link #SPEED_EBIKE} and
   * {@link #SPEED_PLACEHOLDER}*/
  @Retention(RetentionPolicy.SOURCE)
  @interface TotalMeta {
    /** avoid ascents */
    String AVOID_ASCENTS = "bike_noascents";
    /** avoid sections, where pushing the bike is necessary */
    String AVOID_PUSHING_SECTIONS = "bike_nopush";
    /** battery saving mode */
    String BATTERY_SAVING = "battery_saving";
    /** prefer designated bike routes */
    String PREFER_BIKEROUTE = "bike_preferbikeroute";
    /** speech output */
    String SPEECH_OUTPUT = "speech_output";
    /** slow average bike speed */
    String SPEED_SLOW = "bike_speed_slow";
    /** normal average bike speed */
    String SPEED_NORMAL = "bike_speed_normal";
    /** fast average bike speed */
    String SPEED_FAST = "bike_speed_fast";
    /** e-bike average bike speed */
    String SPEED_EBIKE = "bike_speed_ebike";
    /** placeholder, to be formatted with a {@link BikeSpeed} value */
    String SPEED_PLACEHOLDER = "bike_speed_%d";
  }

  /**
   * Specifies the bike route groups which are supposed to be in use for finding a trip.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface GroupFilter {
    /** normal bike routes */
    String BIKE = "API_BR_NORMALBIKE";
    /** Mountainbike Routes, only */
    String MOUNTAINBIKE = "API_BR_MOUNTAINBIKE";
    /** Trip Planning without Bike Routes*/
    String NO_ROUTES = "API_BIKE";
    /** Racing Bike Routes, only */
    String RACINGBIKE = "API_BR_RACINGBIKE";
    /** Touring Bike Routes, only */
    String TOURINGBIKE = "API_BR_TOURINGBIKE";
  }


  /**
   * Location types for a search by name.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface LocationNameType {
    /** all types */
    String ALL = "ALL";
    /** addresses & pois */
    String ADDRESSES_POI = "AP";
    /** pois */
    String POI = "P";
    /** addresses */
    String ADDRESSES = "A";
    /** stops */
    String STOPS = "S";
    /** stops & pois */
    String STOPS_POI = "SP";
    /** stops & addresses */
    String STOPS_ADDRESSES = "SA";
  }


  /**
   * language specifier.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface Language {
    /** English information */
    String ENGLISH = "en";
    /** German information */
    String GERMAN = "de";
  }


  /**
   * Location types for a search around a coordinate.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface LocationNearbyStopsType {
    /** pois & stops */
    String STOPS_POI = "SP";
    /** stops only */
    String STOPS = "S";
    /** pois only  */
    String POI = "P";
  }
}
