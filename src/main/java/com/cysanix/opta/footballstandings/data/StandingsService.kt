/*
 * Retrofit endpoint that requests a competition's standings table by id, with an optional season
 * query parameter that is left out when null.
 */
package com.cysanix.opta.footballstandings.data

import com.cysanix.opta.footballstandings.models.StandingsResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StandingsService {
    @GET("v1/tables/{competitionId}")
    fun standings(@Path("competitionId") id: String, @Query("season") season: String? = null): Observable<StandingsResponse>
}
