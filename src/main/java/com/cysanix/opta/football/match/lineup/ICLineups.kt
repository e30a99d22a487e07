/*
 * Builds the lineups screen for one match: getLineups stores a repository for that match in a
 * shared property and returns a new fragment, and Injection later builds the view-model factory
 * from that same property.
 */
package com.cysanix.opta.football.match.lineup

import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import com.cysanix.opta.football.match.lineup.main.master.LineupsFragment
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

object ICLineups {

    object Injection {

        fun provideLineupsViewModelFactory(): LineupsViewModelFactory =
                LineupsViewModelFactory(lineupsRepository,
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread())
    }

    /**
     * Shared by Injection; reading it before getLineups has run throws, because the property is
     * lateinit.
     */
    lateinit var lineupsRepository: LineupsRepository

    fun getLineups(match: Match): LineupsFragment {
        lineupsRepository = LineupsRepository(match)
        return LineupsFragment.newInstance()
    }
}
