/*
 * Pairs a route's property object with its coordinate list and exposes both as one
 * RouteGraphProperty. Every property method, getters and setters alike, forwards to the wrapped
 * object, so this class keeps no copy of those values. Only coordinates() is answered from its own
 * field.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class RouteGraphPropertyEntity implements RouteGraphProperty {

  private final RouteProperty properties;
  private final List<Coordinate> coordinates;//coordinate values

  /**
   * Both arguments are stored as given. The list isn't copied, so later changes to it show through
   * coordinates(). A null properties makes every forwarding method throw.
   */
  public RouteGraphPropertyEntity(RouteProperty properties, List<Coordinate> coordinates) {
    this.properties = properties;
    this.coordinates = coordinates;
  }

  @Override
  public List<Coordinate> coordinates() {
    return coordinates;
  }

  /**
   * Comes from the property object, not from the feature's string id, which RouteGraphInfoEntity
   * keeps separately.
   */
  @Override
  public int id() {
    return properties.id();
  }

  @Override
  public String type() {
    return properties.type();
  }

  @Override
  public String externalId() {
    return properties.externalId();
  }

  @Override
  public String ownerId() {
    return properties.ownerId();
  }

  @Override
  public String objectId() {
    return properties.objectId();
  }

  @Override
  public String parentId() {
    return properties.parentId();
  }

  @Override
  public int index() {
    return properties.index();
  }

  @Override
  public String category() {
    return properties.category();
  }

  /**
   * The language code is passed on unchanged; choosing a translation is left to the wrapped
   * object.
   */
  @Override
  public String title(String languageCode) {
    return properties.title(languageCode);
  }

  @Override
  public String lastChange() {
    return properties.lastChange();
  }

  @Override
  public String source() {
    return properties.source();
  }

  @Override
  public String description(String languageCode) {
    return properties.description(languageCode);
  }

  @Override
  public String linkUrl() {
    return properties.linkUrl();
  }

  @Override
  public List<String> imageUrls() {
    return properties.imageUrls();
  }

  @Override
  public List<String> imageCopyrights() {
    return properties.imageCopyrights();
  }

  @Override
  public List<String> imageTitles() {
    return properties.imageTitles();
  }

  @Override
  public String validFrom() {
    return properties.validFrom();
  }

  @Override
  public String validTo() {
    return properties.validTo();
  }

  @Override
  public int difficulty() {
    return properties.difficulty();
  }

  @Override
  public double length() {
    return properties.length();
  }

  @Override
  public int travelTime() {
    return properties.travelTime();
  }

  @Override
  public String displayTravelTime() {
    return properties.displayTravelTime();
  }

  @Override
  public int totalDescend() {
    return properties.totalDescend();
  }

  @Override
  public int totalAscend() {
    return properties.totalAscend();
  }

  @Override
  public int surface() {
    return properties.surface();
  }

  @Override
  public LatLng startPosition() {
    return properties.startPosition();
  }

  @Override
  public LatLng endPosition() {
    return properties.endPosition();
  }

  @Override
  public String startName(String languageCode) {
    return properties.startName(languageCode);
  }

  @Override
  public String endName(String languageCode) {
    return properties.endName(languageCode);
  }

  /**
   * getDistance returns a long and distMeter a boxed Double; both come straight from the wrapped
   * object.
   */
  @Override
  public long getDistance() {
    return properties.getDistance();
  }

  /**
   * Writes into the wrapped object, so the change is also seen by any other holder of that object,
   * such as the RouteGraphInfoEntity it came from.
   */
  @Override
  public void setTitle(String title) {
    properties.setTitle(title);
  }

  @Override
  public String downloadDate() {
    return properties.downloadDate();
  }

  /**
   * Writes through like setTitle; nothing is stored here.
   */
  @Override
  public void setDownloadDate(String downloadDate) {
    properties.setDownloadDate(downloadDate);
  }

  @Override
  public long downloadSize() {
    return properties.downloadSize();
  }

  /**
   * Writes through like setTitle; nothing is stored here.
   */
  @Override
  public void setDownloadSize(long downloadSize) {
    properties.setDownloadSize(downloadSize);
  }

  @Override
  public LatLng centerPointGeomWkt() {
    return properties.centerPointGeomWkt();
  }

  @Override
  public String status() {
    return properties.status();
  }

  @Override
  public String number() {
    return properties.number();
  }

  @Override
  public boolean circuit() {
    return properties.circuit();
  }

  @Override
  public boolean oneway() {
    return properties.oneway();
  }

  @Override
  public String routeType() {
    return properties.routeType();
  }

  /**
   * Returned without unboxing, so a null from the wrapped object reaches the caller as null.
   */
  @Override
  public Double distMeter() {
    return properties.distMeter();
  }

  @Override
  public String vooId() {
    return properties.vooId();
  }

  @Override
  public String routeId() {
    return properties.routeId();
  }
}
