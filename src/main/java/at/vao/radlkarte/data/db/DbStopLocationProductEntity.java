/*
 * Immutable name, line id and category code of one product at a stop. DbSearchLocationEntity
 * builds these from StopLocationProduct values before writing them to JSON, and Gson recreates
 * them when that JSON is read back.
 */
package at.vao.radlkarte.data.db;

import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

public class DbStopLocationProductEntity implements StopLocationProduct {
    public DbStopLocationProductEntity(String name, String lineId, String catCode) {
        this.name = name;
        this.lineId = lineId;
        this.catCode = catCode;
    }

    private final String name;
    private final String lineId;
    private final String catCode;

    @Override
    public String catCode() {
        return catCode;
    }

    @Override
    public String lineId() {
        return lineId;
    }

    @Override
    public String name() {
        return name;
    }
}
