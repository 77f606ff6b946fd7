/*
 * Annotation arguments must be compile-time constants, so RouteImageApi's endpoint path and query
 * names live here as const values.
 */
package at.vao.radlkarte.data.source.remote.route_image

internal object RouteImageApiConstants {

    internal object Methods {
        const val ROUTE_DESCRIPTION_IMAGES = "route_description_images"
    }

    internal object Params {
        const val ROUTE_NUMBER = "routennummer"
        const val TOKEN = "token"
    }
}
