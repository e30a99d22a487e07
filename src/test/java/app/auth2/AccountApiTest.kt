/*
 * Robolectric tests of account calls against the backend at BackendStandIn, each starting from a
 * user that init registers, with AccountTestApp reset after each test. They cover email
 * verification through VerifyEmailViewModel, a password change through the raw AuthService, and
 * the favourite team and fan preferences through the profile repository and ProfileService.
 */
package app.auth2

import app.AppConfig
import app.ErrorMessageIds
import app.elratec.verify.VerifyEmailViewModel
import app.profile.ProfileSetup
import app.profilecache.ProfileCache
import auth4.MessageException
import auth4.getCustomErrorMessage
import auth4.handleElraTecServerResponse
import backend.AccountRoutes
import backend.BackendStandIn
import com.cysanix.fs.auth.data.model.ChangePasswordRequestBody
import com.cysanix.fs.auth.data.network.AuthService
import com.cysanix.fs.profile.data.model.FanPreferenceTeamPayload
import com.cysanix.fs.profile.data.network.ProfileService
import com.cysanix.network.core.ICNetwork
import io.reactivex.schedulers.Schedulers
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountApiTest {
    private val app = AccountTestApp.init()
    private val repository = AppConfig.favouritesRepository
    /**
     * nanoTime gives each test instance a distinct address, so init never registers an address
     * already used in the same JVM.
     */
    private val email = "api-${System.nanoTime()}@example.com"

    init {
        repository.register(email, "Password123").blockingAwait()
    }

    @After
    fun reset() = AccountTestApp.reset()

    @Test
    fun emailIsVerifiedThroughTheResentLink() {
        // Trampoline schedulers run the work on the calling thread, so each call has finished and
        // logged its event before the next line.
        val viewModel = VerifyEmailViewModel(repository, Schedulers.trampoline(), Schedulers.trampoline())
        val events = mutableListOf<VerifyEmailViewModel.ViewEvent?>()
        viewModel.events.observeForever { events.add(it.getIfNotHandled()) }

        // This first refresh comes before verification and must add no event: the expected list
        // holds only ResendSuccess and Verified.
        viewModel.refreshToken()
        viewModel.resendVerification()
        // The resend puts a mail in AccountRoutes.outbox; fetching the verify route with its code
        // marks the address verified before the second refresh.
        val mail = AccountRoutes.outbox.last()
        assertEquals(listOf(email, "verify"), listOf(mail.get("to").asString, mail.get("type").asString))
        URL(BackendStandIn.baseUrl() + "auth/users/verify/" + mail.get("code").asString).readText()
        viewModel.refreshToken()

        assertEquals(listOf(VerifyEmailViewModel.ViewEvent.ResendSuccess, VerifyEmailViewModel.ViewEvent.Verified), events)
        assertTrue(repository.isEmailVerified())
    }

    @Test
    fun changePasswordChecksTheOldOne() {
        val service = ICNetwork.getService(app.getString(com.cysanix.football.watford.R.string.core_auth_core__auth_url), AuthService::class.java)
        val token = repository.getBearerToken().blockingGet()

        // A wrong old password must fail with BAD_CREDENTIALS; the right one succeeds, and logging
        // in with the new password proves the change.
        val refused = service.changePassword(token, ChangePasswordRequestBody("wrong", "Password456"))
            .handleElraTecServerResponse().test().errors().single() as MessageException
        assertEquals(ErrorMessageIds.BAD_CREDENTIALS, refused.getCustomErrorMessage())
        service.changePassword(token, ChangePasswordRequestBody("Password123", "Password456")).handleElraTecServerResponse().blockingGet()
        repository.login(email, "Password456").blockingAwait()
    }

    @Test
    fun favouriteTeamIsSavedReadBackAndCachedAndFanPreferencesKept() {
        val clientId = app.getString(com.cysanix.football.watford.R.string.elratec_client_id)
        // After saving team 102, the options must show 102 selected and 101 not, and the cache's
        // first emission must be 102.
        ProfileSetup.profileRepository.saveFavouriteTeam(clientId, listOf(102)).blockingAwait()

        val options = ProfileSetup.profileRepository.getFavouriteTeamOptions(clientId).blockingGet()
        assertEquals(listOf(101 to false, 102 to true), options.map { it.id to it.selected })
        assertEquals(102, ProfileCache(app).observeFavouriteTeam().blockingFirst().id)

        val profile = ICNetwork.getService(app.getString(com.cysanix.football.watford.R.string.elratec_profile_core__profile_url), ProfileService::class.java)
        val token = repository.getBearerToken().blockingGet()
        // The posted team ids for football must come back unchanged.
        profile.postFanPreferenceOptions(token, FanPreferenceTeamPayload("football", listOf("57"))).handleElraTecServerResponse().blockingGet()
        assertEquals(listOf("57"), profile.getFanPreferencesOptions(token, "football").handleElraTecServerResponse().blockingGet().data!!.teamIds)
    }
}
