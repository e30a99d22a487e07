/*
 * Immutable UI model for one selectable favourite player, produced by FavouriteItemMapper.
 */
package app.favourites.mapper

data class FavouritePlayerItem(
        val id: Int,
        val name: String,
        val shirtNumber: String,
        val position: String,
        val playerHeadshotUrl: String,
        val order: Int?,
        val isSelected: Boolean
)
