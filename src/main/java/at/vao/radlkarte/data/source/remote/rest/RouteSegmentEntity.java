/*
 * Holds one route segment as Gson maps it from the reply, plus a push-bike flag that has no
 * @SerializedName key and is set through setPushbikeSegment from within the package.
 */
package at.vao.radlkarte.data.source.remote.rest;

import android.text.TextUtils;

import at.vao.radlkarte.domain.interfaces.RouteSegment;
import at.vao.radlkarte.domain.interfaces.RouteSegmentNote;

import com.google.gson.annotations.SerializedName;

/**
 * Implementation detail of serialization.
 *
 * <p>This is a context free POJO implementation of
 * {@link RouteSegment}, wherein the {@link RouteSegmentNote} types
 * are used.</p>
 */
public class RouteSegmentEntity implements RouteSegment {
    /**
     * Holds a single notes object from the "Notes" key; it is null when the reply omits that key,
     * so note() can return null.
     */
    @SerializedName("Notes") private RouteSegmentNoteEntity note;
    @SerializedName("rType") private String rType;
    @SerializedName("man") private String manuvereIdentifier;
    @SerializedName("manTx") private String navigationText;
    @SerializedName("manTargetName") private String manuvereTargetName;
    @SerializedName("ori") private String ori;
    @SerializedName("name") private String name;
    @SerializedName("polyS") private Integer polyS;
    @SerializedName("polyE") private Integer polyE;
    /**
     * Comes from the "dist" key and is null when the reply omits it.
     */
    @SerializedName("dist") private Long distance;

    /**
     * Defaults to false until setPushbikeSegment is called.
     */
    private boolean isPushbikeSegment;

    @Override
    public RouteSegmentNote note() {
        return note;
    }

    @Override
    public String streetName() {
        // Uses manTargetName unless it is null or empty, and falls back to name otherwise; for
        // example, an empty manTargetName with name "Ring" gives "Ring".
        return (!TextUtils.isEmpty(manuvereTargetName) ? manuvereTargetName : name);
    }

    @Override
    public String rType() {
        return rType;
    }

    @Override
    public String manuverIdentifier() {
        return manuvereIdentifier;
    }

    @Override
    public String navigationText() {
        return navigationText;
    }

    @Override
    public String ori() {
        return ori;
    }

    @Override
    public Integer polyS() {
        return polyS;
    }

    @Override
    public Integer polyE() {
        return polyE;
    }

    @Override
    public Long distance() {
        return distance;
    }

    @Override
    public boolean isPushbikeSegment() {
        return isPushbikeSegment;
    }

    void setPushbikeSegment(boolean pushbikeSegment) {
        isPushbikeSegment = pushbikeSegment;
    }
}
