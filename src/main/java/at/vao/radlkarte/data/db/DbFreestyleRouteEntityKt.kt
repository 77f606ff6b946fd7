/*
 * Declares a file-private string constant, NO_DOWNHILL, with the value "-1".
 */
@file:JvmName("DbFreestyleRouteEntityKt")

package at.vao.radlkarte.data.db

private const val NO_DOWNHILL = "-1"
