/*
 * Retrofit interface with one GET request returning a team's players for a competition as an
 * RxJava Observable, with teamId in the path and competitionId sent as compId.
 */
package com.cysanix.opta.football.players

import com.cysanix.opta.football.players.models.PlayersResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlayersService {

    @GET("v1/teams/{teamId}/players")
    fun players(@Path("teamId") teamId: String,
                @Query("compId") competitionId: String):
            Observable<PlayersResponse>
}
