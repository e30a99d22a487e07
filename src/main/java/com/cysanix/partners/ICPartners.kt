package com.cysanix.partners

import android.os.Bundle
import com.cysanix.partners.data.remote.PartnersService
import com.cysanix.partners.ui.PartnersFragment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

class ICPartners {
    companion object {
        internal lateinit var teamId: String
        /** Where partners.json files are served from; read once, when the service is first built. */
        var baseUrl = "http://127.0.0.1:8089/partners/"

        fun get(teamId: String): PartnersFragment {
            // This value is shared by all callers. Each call overwrites it, and reading it before
            // any call throws; each fragment also keeps its own team id to restore it when made again.
            this.teamId = teamId

            return PartnersFragment().apply { arguments = Bundle().apply { putString("teamId", teamId) } }
        }

        /**
         * Built once on first access and then reused.
         */
        internal val service: PartnersService by lazy {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PartnersService::class.java)
        }
    }
}
