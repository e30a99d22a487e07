package com.cysanix.partners

import com.cysanix.partners.data.remote.PartnersService
import com.cysanix.partners.ui.PartnersFragment
import retrofit2.Retrofit as u_2
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as h_2
import retrofit2.converter.gson.GsonConverterFactory as a_2
import okhttp3.OkHttpClient

class ICPartners {
    companion object {
        internal lateinit var teamId: String

        fun get(teamId: String): PartnersFragment {
            // This value is shared by all callers. Each call overwrites it, and reading it before
            // any call throws.
            this.teamId = teamId

            return PartnersFragment()
        }

        /**
         * Built once on first access and then reused.
         */
        internal val service: PartnersService by lazy {
            u_2.Builder()
                .baseUrl("https://assets.example/partners/")
                .client(OkHttpClient.Builder().build())
                .addConverterFactory(a_2.create())
                .addCallAdapterFactory(h_2.create())
                .build()
                .create(PartnersService::class.java)
        }
    }
}
