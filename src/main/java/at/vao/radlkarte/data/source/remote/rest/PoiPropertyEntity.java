/*
 * Models a POI's properties: ids, category, flags, German and English names and HTML descriptions,
 * address parts, and image and link data. Most accessors return the parsed value unchanged. title
 * and description choose between the German and English field from an explicit language code, and
 * fall back to the device's default locale when no usable code is given.
 */
package at.vao.radlkarte.data.source.remote.rest;

import android.text.TextUtils;

import at.vao.radlkarte.domain.interfaces.PoiProperty;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Entity for data source, rest api
 */
public class PoiPropertyEntity implements PoiProperty {
    /**
     * The primitive fields id, viewtype, searchable and routable become 0 or false when their key
     * is missing, while the String fields stay null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("externalID")
    private String externalId;

    @SerializedName("ownerID")
    private String ownerId;

    @SerializedName("category")
    private String category;

    @SerializedName("viewtype")
    private int viewtype;

    @SerializedName("objectID")
    private String objectId;

    @SerializedName("keywords")
    private String keywords;

    @SerializedName("name_de")
    private String nameDe;

    @SerializedName("name_en")
    private String nameEn;

    @SerializedName("descriptionHTML_de")
    private String descriptionHtmlDe;

    @SerializedName("descriptionHTML_en")
    private String descriptionHtmlEn;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("lastChange")
    private String lastchange;

    @SerializedName("searchable")
    private boolean searchable;

    @SerializedName("routable")
    private boolean routable;

    @SerializedName("source")
    private String source;

    @SerializedName("addr_city")
    private String addrCity;

    @SerializedName("addr_street")
    private String addrStreet;

    @SerializedName("addr_housenumber")
    private String addrHousenumber;

    @SerializedName("addr_free")
    private String addrFree;

    @SerializedName("addr_postalcode")
    private String addrPostalcode;

    @SerializedName("image_title")
    private String imageTitle;

    @SerializedName("image_copyright")
    private String imageCopyright;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link_url")
    private String linkUrl;


    public PoiPropertyEntity() {
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public String externalId() {
        return externalId;
    }

    @Override
    public String ownerId() {
        return ownerId;
    }

    @Override
    public String objectId() {
        return objectId;
    }

    @Override
    public String category() {
        return category;
    }

    @Override
    public boolean routable() {
        return routable;
    }

    @Override
    public String title(String languageCode) {
        // TextUtils.isEmpty guards the switch, because switching on a null String throws
        // NullPointerException. An explicit "de" or "en" wins. Null, empty or any other code, such
        // as "fr", falls through to the locale check below.
        if (!TextUtils.isEmpty(languageCode))
            switch (languageCode) {
                case "de":
                    return nameDe;
                case "en":
                    return nameEn;
            }
        // Compares the default locale's language with the language of a "de" Locale. A device set
        // to de_AT therefore gets nameDe, and any other language, such as fr_FR, gets nameEn.
        if (Locale.getDefault().getLanguage().equals((new Locale("de")).getLanguage())) {
            return nameDe;
        } else {
            return nameEn;
        }
    }

    @Override
    public String city() {
        return addrCity;
    }

    @Override
    public String postal() {
        return addrPostalcode;
    }

    @Override
    public String street() {
        return addrStreet;
    }

    @Override
    public String housenumber() {
        return addrHousenumber;
    }

    @Override
    public String freeAddress() {
        return addrFree;
    }

    @Override
    public String lastChange() {
        return lastchange;
    }

    @Override
    public String source() {
        return source;
    }

    @Override
    public String description(String languageCode) {
        // Uses the same selection as title: "de" or "en" picks that HTML field directly, and any
        // other or empty code defers to the device locale.
        if (!TextUtils.isEmpty(languageCode))
            switch (languageCode) {
                case "de":
                    return descriptionHtmlDe;
                case "en":
                    return descriptionHtmlEn;
            }
        // The HTML string is returned as parsed, with no stripping or conversion here.
        if (Locale.getDefault().getLanguage().equals((new Locale("de")).getLanguage())) {
            return descriptionHtmlDe;
        } else {
            return descriptionHtmlEn;
        }
    }

    @Override
    public String linkUrl() {
        return linkUrl;
    }

    @Override
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public String imageCopyright() {
        return imageCopyright;
    }

    @Override
    public String imageTitle() {
        return imageTitle;
    }
}
