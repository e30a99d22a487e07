package com.cysanix.partners

import com.cysanix.partners.data.remote.PartnersService
import com.cysanix.partners.ui.PartnersFragment
import ge.u_2
import he.h_2
import ie.a_2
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
            u_2.b_2()
                .c("https://assets.example/partners/")
                .g(OkHttpClient.Builder().build())
                .b(a_2.f())
                .a(h_2.d())
                .e()
                .b(PartnersService::class.java)
        }
    }
}
