/*
 * Retrofit GET of /poi/{path}, which emits the parsed Poi list once through a Single.
 */
package com.cysanix.maps.data

import com.cysanix.maps.data.models.Poi

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface ICMapsService {

    @GET("/poi/{path}")
    fun getPois(@Path("path") idString: String): Single<List<Poi>>
}
