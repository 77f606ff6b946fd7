/*
 * Gson model of one feature, holding only its parsed properties object.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import com.google.gson.annotations.SerializedName;

class InTirolResultEntity {

  @SerializedName("properties")
  InTirolResultPropertyEntity properties;

}
