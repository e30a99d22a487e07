/*
 * Entry point for the match feature: init stores the Application and initialises AppModule and
 * AppConfig, and the nested Injection object then builds repositories, schedulers and view-model
 * factories from it. getMatch creates the GarreMexFragment for a match id and a list of tabs.
 * Lazily built repositories and team override settings are shared from the object itself. Any
 * member that reads app, including the first access to Injection, needs init to have run first,
 * because app is lateinit and throws if it is read while unset.
 */
package com.cysanix.opta.football.match

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.AppConfig
import app.di.AppModule
import logging.Logger
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.match.main.data.CurrentMatchRepository
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import com.cysanix.opta.football.match.main.data.MatchRepository
import com.cysanix.opta.football.match.main.ui.master.GarreMexFragment
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModelFactory
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.TrackingBroadcaster
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

object ICMatch {

    /**
     * Set only by init. Injection copies it once, when that nested object is first accessed, so a
     * later init with another Application does not reach Injection.
     */
    internal lateinit var app: Application

    object Injection {

        private val app = ICMatch.app

        private fun provideIoScheduler(): Scheduler {
            return Schedulers.io()
        }

        private fun provideMatchRepository(): MatchRepository {
            return MatchRepository(
                matchService = provideMatchService()
            )
        }

        private fun provideMotmRepository(): MotmRepository {
            return AppModule.motmRepository
        }

        private fun provideUiScheduler(): Scheduler {
            return AndroidSchedulers.mainThread()
        }

        internal fun provideFootballMatchRepository(): FootballMatchRepository {
            return FootballMatchRepository(
                service = provideMatchService()
            )
        }

        /**
         * Each call builds a fresh MatchRepository around a new provideMatchService result, and
         * passes the IO and Android main-thread schedulers along with the repositories.
         */
        fun provideGarreMexViewModelFactory(matchId: String): GarreMexViewModelFactory {
            return GarreMexViewModelFactory(
                matchId = matchId,
                matchRepository = provideMatchRepository(),
                motmRepository = provideMotmRepository(),
                ioScheduler = provideIoScheduler(),
                uiScheduler = provideUiScheduler(),
                trackingBroadcaster = provideTrackingBroadcaster()
            )
        }

        /**
         * Reads the base URL from string resources through Injection's copy of app, and calls
         * ICNetwork.getService on every invocation with the shared optaClient.
         */
        internal fun provideMatchService(): MatchService {
            return ICNetwork.getService(
                app.getString(R.string.match_service_base_url),
                MatchService::class.java,
                ICOptaFootballLegacy.optaClient)
        }

        fun provideTrackingBroadcaster(): TrackingBroadcaster {
            return Tracker.broadcaster
        }
    }

    /**
     * Built on the first read and then shared, so unlike the factory path every caller gets the
     * same repository instance.
     */
    val currentMatchRepository: CurrentMatchRepository by lazy {
        CurrentMatchRepository(
            matchService = Injection.provideMatchService()
        )
    }

    val footballMatchRepository: FootballMatchRepository by lazy {
        Injection.provideFootballMatchRepository()
    }

    @SuppressLint("RestrictedApi")
    fun getMatch(supportedTabs: List<ICMatchTab>, matchId: String): GarreMexFragment {
        return GarreMexFragment.newInstance(matchId, supportedTabs)
    }

    /**
     * app is assigned first, so it is already set even if one of the later init calls throws.
     */
    fun init(app: Application, fsClientId: String, debugEnabled: Boolean) {
        this.app = app
        AppModule.init(app, fsClientId, debugEnabled)
        AppConfig.init(app, debugEnabled)
    }

    private fun getOverrideIds(): Array<String> {
        return try {
            // A missing array resource is logged and becomes an empty array, so no team id matches
            // and override styling is skipped.
            app.resources.getStringArray(R.array.ic_opta_match_override_ids)
        } catch (ex: Resources.NotFoundException) {
            Logger.log(ex)
            emptyArray()
        }
    }

    internal val teamOverrideIds by lazy { getOverrideIds() }

    private fun getOverrideFont(): Typeface? {
        return try {
            // If the font resource cannot be found, the exception is logged and null is returned,
            // which leaves team text in its default typeface.
            ResourcesCompat.getFont(app, R.font.ic_opta_match_override_font_path)
        } catch (ex: Resources.NotFoundException) {
            Logger.log(ex)
            null
        }
    }

    internal val teamOverrideFont by lazy { getOverrideFont() }
}
