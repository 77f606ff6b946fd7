/*
 * Holds one displayed parameter: its icon, its label and a changeable value text.
 */
package at.vao.radlkarte.feature.navigation

import androidx.annotation.DrawableRes

data class NavigationParameterItem(
        val parameterType: Int,
        @DrawableRes val iconRes: Int,
        var value: String,
        val description: String
)
