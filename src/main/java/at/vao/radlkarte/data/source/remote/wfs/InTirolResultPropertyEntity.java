/*
 * Gson model of a feature's properties, holding its boxed intirol flag.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import com.google.gson.annotations.SerializedName;

class InTirolResultPropertyEntity {

  @SerializedName("intirol")
  Boolean inTirol;

}
