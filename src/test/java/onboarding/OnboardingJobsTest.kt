package onboarding

import app.AppConfig
import auth4.AuthRepository
import auth5.TokenStore
import app.favourites.mapper.FavouriteItemMapper
import app.favourites.mapper.FavouritesRepository
import app.media.state.FinishOnboarding
import app.media.state.NavigateAppSettings
import app.media.state.NavigateNotifications
import app.media.state.NavigationEvent
import app.media.state.NavigationEventBus
import app.media.state.PreferencesStore
import app.network.NetworkClient
import app.scheduler.Schedulers
import backend.BackendStandIn
import com.cysanix.football.watford.R
import com.cysanix.football.watford.data.onboarding.OnboardingService
import com.cysanix.football.watford.util.LoadState
import com.cysanix.fs.auth.data.model.TokenResponse
import com.cysanix.fs.auth.data.network.AuthService
import com.cysanix.network.core.ICNetwork
import evderel.OnboardingViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import onboarding.favouriteteam.FavouriteInternationalTeamViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import welcome.WelcomeViewModel

/** The onboarding jobs through their view models, the favourites and auth repositories and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val bus = NavigationEventBus()
    private val posted = mutableListOf<NavigationEvent>()
    private val prefs = PreferencesStore(app.getSharedPreferences("onboarding-test", 0))
    private lateinit var auth: AuthRepository
    private lateinit var repository: FavouritesRepository

    @Before
    fun setUp() {
        BackendStandIn.start()
        NetworkClient.init(app.cacheDir)
        ICNetwork.init(app)
        AppConfig.init(app, false)
        // as AppConfig.favouritesRepository, but for this test's application (that one is built once per JVM)
        auth = AuthRepository(app, ICNetwork.getService(app.getString(R.string.core_auth_core__auth_url), AuthService::class.java),
            TokenStore(app), object : AppConfig.LanguageSource { override fun getLanguage() = "en" }, Schedulers.io(), AndroidSchedulers.mainThread())
        bus.events.subscribe { posted.add(it) }
        val service = ICNetwork.getService(app.getString(R.string.elratec_profile_core__profile_url), OnboardingService::class.java)
        repository = FavouritesRepository(auth, service, app.getString(R.string.elratec_client_id))
    }

    @Test
    fun welcomeOpensAnAnonymousSessionAndContinuesToThePlayerScreen() {
        val viewModel = WelcomeViewModel(bus, auth)
        waitFor { TokenResponse.fromSharedPrefences(app) != null }
        assertTrue(TokenResponse.fromSharedPrefences(app)!!.isAnonymous)

        viewModel.onContinue()
        assertEquals(listOf<NavigationEvent>(NavigateAppSettings), posted)
    }

    @Test
    fun pickAFavouritePlayerFromTheServersListAndSaveIt() {
        val viewModel = OnboardingViewModel(repository, bus, FavouriteItemMapper(app.resources), prefs, Schedulers.io(), AndroidSchedulers.mainThread())
        viewModel.setShowNext(true)
        waitFor { viewModel.viewState.value!!.viewStatus == LoadState.SUCCESS }
        val players = viewModel.viewState.value!!.displayPreferences
        assertEquals(R.string.onboarding_next, viewModel.viewState.value!!.buttonTextRes)
        val pick = players.first { it.name == "Luca Bernardi" }

        viewModel.togglePlayer(pick)
        viewModel.saveSelectedPlayer()
        waitFor { posted.isNotEmpty() }

        assertEquals(listOf<NavigationEvent>(NavigateNotifications), posted)
        assertEquals(pick.id.toString(), prefs.favPlayer)
        val onServer = repository.getFavouritePlayerOptions().blockingGet().filter { it.selected }.map { it.id }
        assertEquals(listOf(pick.id), onServer)
    }

    @Test
    fun pickAFavouriteTeamAndFinishTheOnboarding() {
        val viewModel = FavouriteInternationalTeamViewModel(repository, bus, FavouriteItemMapper(app.resources), prefs, Schedulers.io(), AndroidSchedulers.mainThread())
        viewModel.setNextEnabled(true)
        waitFor { viewModel.getViewState().value!!.viewStatus == LoadState.SUCCESS }
        val pick = viewModel.getViewState().value!!.displayPreferences.first { it.teamName == "Ghana" }

        viewModel.onPreferenceToggled(pick)
        viewModel.save()
        waitFor { posted.isNotEmpty() }

        assertEquals(listOf<NavigationEvent>(FinishOnboarding), posted)
        assertEquals(pick.id.toString(), prefs.favTeam)
        val onServer = repository.getFavouriteInternationalTeamOptions().blockingGet().filter { it.selected }.map { it.id }
        assertEquals(listOf(pick.id), onServer)
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
