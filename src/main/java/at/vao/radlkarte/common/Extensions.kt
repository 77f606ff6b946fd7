/*
 * Extension helpers that scan a collection in a linear pass. hasMin and hasMax report whether any
 * element reaches the bound, counting equality as a hit. containsCoordinate matches by exact
 * latitude and longitude equality. Every helper returns false on an empty collection.
 */
package at.vao.radlkarte.common

import at.vao.radlkarte.domain.interfaces.Coordinate

fun Set<Int>.hasMin(minValue: Int): Boolean {
    for (item in this) {
        // For the set {3, 7}, hasMin(3) is true because 3 <= 3, while hasMin(2) is false.
        if (item <= minValue) return true
    }
    return false
}

fun Set<Float>.hasMin(minValue: Float): Boolean {
    for (item in this) {
        if (item <= minValue) return true
    }
    return false
}

fun Set<Int>.hasMax(maxValue: Int): Boolean {
    for (item in this) {
        if (item >= maxValue) return true
    }
    return false
}

fun Set<Float>.hasMax(maxValue: Float): Boolean {
    for (item in this) {
        if (item >= maxValue) return true
    }
    return false
}


fun List<Coordinate>.containsCoordinate(coordinate: Coordinate): Boolean {
    for (item in this) {
        if (item.latitude() == coordinate.latitude() && item.longitude() == coordinate.longitude()) return true
    }
    return false
}
