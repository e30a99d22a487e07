/*
 * Immutable UI model for one selectable favourite international team.
 */
package app.favourites.mapper

data class FavouriteInternationalTeamItem(
        val id: Int,
        val teamName: String,
        val crestUrl: String,
        val order: Int?,
        val isSelected: Boolean
)
