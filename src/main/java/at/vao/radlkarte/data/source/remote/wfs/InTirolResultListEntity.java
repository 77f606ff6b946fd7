/*
 * Summarises a parsed collection of features by their intirol flags. One method counts the
 * features flagged as outside Tirol, and the other reports whether none are. Each feature needs a
 * non-null intirol value, because the ! operator unboxes the Boolean.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.InTirolResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class InTirolResultListEntity implements InTirolResult {

  @SerializedName("type")
  private String type;

  @SerializedName("totalFeatures")
  private int totalFeatures;

  @SerializedName("features")
  private List<InTirolResultEntity> features;

  @Override
  public int coordinatesNotInTirol() {
    // Example: flags true, false, false give 2, and an empty list gives 0.
    int result = 0;
    for (InTirolResultEntity entity : features) {
      if (!entity.properties.inTirol) {
        result++;
      }
    }
    return result;
  }

  @Override
  public boolean allCoordinatesInTirol() {
    boolean result = true;
    for (InTirolResultEntity entity : features) {
      if (!entity.properties.inTirol) {
        result = false;
        // Stops at the first feature flagged outside, so an empty list keeps the result true.
        break;
      }
    }
    return result;
  }

}
