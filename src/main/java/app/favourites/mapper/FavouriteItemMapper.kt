/*
 * Turns API option lists for favourite international teams and players into UI items. Missing text
 * is filled with empty strings, and image URLs are built from string resources using each option's
 * optaId. Each list is mapped item by item, then sorted by its metadata order.
 */
package app.favourites.mapper

import android.content.res.Resources
import com.cysanix.football.watford.R
import com.cysanix.football.watford.data.model.ApiFavouriteInternationalTeamOption
import com.cysanix.football.watford.data.model.ApiFavouritePlayerOption

class FavouriteItemMapper(private val resources: Resources) {

    /**
     * compareValues places a null order before any number, so items without metadata lead the
     * list; for example, orders 3, null, 1 sort as null, 1, 3.
     */
    private class TeamOrderComparator : Comparator<FavouriteInternationalTeamItem> {
        override fun compare(first: FavouriteInternationalTeamItem, second: FavouriteInternationalTeamItem): Int = compareValues(first.order, second.order)
    }

    /**
     * Same ordering rule as TeamOrderComparator, applied to players.
     */
    private class PlayerOrderComparator : Comparator<FavouritePlayerItem> {
        override fun compare(first: FavouritePlayerItem, second: FavouritePlayerItem): Int = compareValues(first.order, second.order)
    }

    /**
     * The crest URL is the link_teams_crest_url resource formatted with optaId, which is null when
     * metadata is absent.
     */
    fun toTeamItem(favouriteInternationalTeamOption: ApiFavouriteInternationalTeamOption): FavouriteInternationalTeamItem =
            FavouriteInternationalTeamItem(
                    id = favouriteInternationalTeamOption.id,
                    teamName = favouriteInternationalTeamOption.value ?: "",
                    crestUrl = resources.getString(R.string.link_teams_crest_url, favouriteInternationalTeamOption.metadata?.optaId),
                    order = favouriteInternationalTeamOption.metadata?.order,
                    isSelected = favouriteInternationalTeamOption.selected
            )

    fun toPlayerItem(favouritePlayerOption: ApiFavouritePlayerOption): FavouritePlayerItem =
            FavouritePlayerItem(
                    id = favouritePlayerOption.id,
                    name = favouritePlayerOption.value ?: "",
                    shirtNumber = favouritePlayerOption.metadata?.shirtNumber ?: "",
                    position = favouritePlayerOption.metadata?.position ?: "",
                    playerHeadshotUrl = resources.getString(R.string.player_image_url, favouritePlayerOption.metadata?.optaId),
                    order = favouritePlayerOption.metadata?.order,
                    isSelected = favouritePlayerOption.selected
            )

    /**
     * sortedWith is stable, so options with an equal order keep their API order.
     */
    fun mapTeams(favouriteInternationalTeamOptions: List<ApiFavouriteInternationalTeamOption>) =
            favouriteInternationalTeamOptions.map { toTeamItem(it) }.sortedWith(TeamOrderComparator())

    fun mapPlayers(favouritePlayerOptions: List<ApiFavouritePlayerOption>) =
            favouritePlayerOptions.map { toPlayerItem(it) }.sortedWith(PlayerOrderComparator())

}
