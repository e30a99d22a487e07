package com.cysanix.opta.football.players

import com.cysanix.opta.football.players.models.PlayersResponse
import io.reactivex.Observable
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

interface PlayersService {

    /**
     * One squad request per team and competition; both values are required.
     */
    @f_2("v1/teams/{teamId}/players")
    fun players(@s_2("teamId") teamId: String,
                @t_2("compId") competitionId: String):
            Observable<PlayersResponse>
}
