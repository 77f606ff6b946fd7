/*
 * Holds the status fields that each VAO reply shares, filled by Gson from the JSON keys named in
 * the annotations, and derives success from the two error fields.
 */
package at.vao.radlkarte.data.source.remote.rest;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RadlkarteApiResponse implements RadlkarteResponse {
  @SerializedName("dialectVersion") private String dialectVersion;
  @SerializedName("errorCode") private String errorCode;
  /**
   * The JSON key is errorText, but the value is exposed as errorMessage().
   */
  @SerializedName("errorText") private String errorMessage;
  @SerializedName("requestId") private String requestId;
  @SerializedName("serverVersion") private String serverVersion;

  @Override public String errorCode() {
    return errorCode;
  }

  @Override public String errorMessage() {
    return errorMessage;
  }

  @Override public String serverVersion() {
    return serverVersion;
  }

  @Override public String dialectVersion() {
    return dialectVersion;
  }

  @Override public String requestId() {
    return requestId;
  }

  /**
   * True only when both errorCode and errorText are null or empty, so a reply that carries an
   * error code but no text still counts as failed.
   */
  @Override public boolean success() {
    return ((TextUtils.isEmpty(errorCode)) && (TextUtils.isEmpty(errorMessage)));
  }
}
