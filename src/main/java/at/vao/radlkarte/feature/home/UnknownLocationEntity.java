/*
 * Represents a bare coordinate pair as a Location with no stop, POI or product data. The id joins
 * the full latitude and longitude text with a semicolon. The name uses the same form with each
 * value truncated to six decimal places. Most optional accessors return null or false.
 */
package at.vao.radlkarte.feature.home;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A {@link Location} wrapper for lat/lng coordinates.
 */
public class UnknownLocationEntity implements Location {
  private static final int NAME_DECIMAL_PLACES_NUMBER = 6;

  private final String name;
  private final Double lng;
  private final Double lat;
  private final String id;

  public UnknownLocationEntity(final Double lat, final Double lng) {
    // The id keeps full precision, so two points that differ only beyond the sixth decimal get the
    // same name but different ids.
    this.id = lat + ";" + lng;
    this.name = createUnknownLocationName(lat, lng);

    this.lat = lat;
    this.lng = lng;
  }

  /**
   * Create a name like "lat;lng" with each value truncated to at most
   * {@link #NAME_DECIMAL_PLACES_NUMBER} decimal places.
   */
  private String createUnknownLocationName(final Double lat, final Double lng) {
    String nameLat = String.valueOf(lat);
    String nameLng = String.valueOf(lng);
    // Cuts after the point plus six digits: "48.2081743" has the point at index 2 and length 10 ≥
    // 9, giving "48.208174"; "48.2" is shorter than 9 and stays as it is.
    if(nameLat.length() >= nameLat.indexOf('.')+1+NAME_DECIMAL_PLACES_NUMBER){
      nameLat = nameLat.substring(0, nameLat.indexOf('.')+1+NAME_DECIMAL_PLACES_NUMBER);
    }
    if(nameLng.length() >= nameLng.indexOf('.')+1+NAME_DECIMAL_PLACES_NUMBER){
      nameLng = nameLng.substring(0, nameLng.indexOf('.')+1+NAME_DECIMAL_PLACES_NUMBER);
    }
    return nameLat+";"+nameLng;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public Double longitude() {
    return lng;
  }

  @Override
  public Double latitude() {
    return lat;
  }

  @Override
  public Long distance() {
    return null;
  }

  @Override
  public Boolean meta() {
    return false;
  }

  @Override
  public String extId() {
    return null;
  }

  @Override
  public CoordLocationIcon icon() {
    return null;
  }

  @Override
  public boolean isStop() {
    return false;
  }

  @Override
  public boolean isValidPoi() {
    return false;
  }

  @Override
  public Map<String, String> locationNotes() {
    return null;
  }

  @Override
  public Integer products() {
    return null;
  }

  @Override
  public List<StopLocationProduct> productsAtStop() {
    // Returns a new empty list rather than null, unlike the other optional accessors.
    return new ArrayList<>();
  }

  @Override
  public String type() {
    return "UNKNOWN";
  }

  @Override
  public Integer weight() {
    return null;
  }
}
