/*
 * Passes one route-graph list between components through a process-wide enum singleton; getData
 * hands it out and clears it, so a second read returns null and hasData becomes false.
 */
package at.vao.radlkarte.common;

import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;

import java.util.List;

public enum RouteGraphDataHolder {
	INSTANCE;

	private List<RouteGraphProperty> routeGraphData;

	public static boolean hasData() {
		return INSTANCE.routeGraphData != null;
	}

	public static List<RouteGraphProperty> getData() {
		List<RouteGraphProperty> data = INSTANCE.routeGraphData;
		INSTANCE.routeGraphData = null;
		return data;
	}

	public static void setData(final List<RouteGraphProperty> routeGraphData) {
		INSTANCE.routeGraphData = routeGraphData;
	}
}
