/*
 * Holds process-wide state and service objects for the ticketing feature, and init must run once
 * before any lateinit field is read. init wires up networking, preferences, the auth and profile
 * handlers and five service-backed data sources, all on the same base tickets endpoint, and then
 * queues a client-config background job. getClient chains a bearer token into a client lookup.
 * onBackPressed decides back navigation inside a TicketingFragment, and the screen and event
 * methods post analytics to Tracker.broadcaster.
 */
package ticketing2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.work.WorkManager

import app.AppConfig
import app.auth.AuthManager
import app.network.NetworkClient
import app.profile.ProfileSetup
import app.ticketing.TicketingFragment
import app.ticketing.waiver.WaiverAdapterMapper
import app.ticketing.waiver.WaiverMapper
import app.tickets.MyTicketsFragment
import tickets.TicketsFragment
import elratec.ElraTecLinkFragment

import com.belralin.icutils.utils.CoroutineDispatchers
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.ui.ICAuthLoginListener
import com.cysanix.fs.profile.domain.UserProfile
import com.cysanix.network.core.ICNetwork
import com.cysanix.ticketing.BarcodeFormat
import com.cysanix.ticketing.ClientConfigWorker
import com.cysanix.ticketing.data.model.TicketsClient
import com.cysanix.ticketing.data.network.ClientConfigService
import com.cysanix.ticketing.data.network.MembershipService
import com.cysanix.ticketing.data.network.NFCService
import com.cysanix.ticketing.data.network.VelbeLixService
import com.cysanix.ticketing.data.network.WaiverService
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as RxCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory as ConverterFactory

import ticketing.datasource.ClientConfigDataSource
import ticketing.datasource.MembershipDataSource
import ticketing.datasource.NfcDataSource
import ticketing.datasource.WaiverDataSource

import com.cysanix.ticketing.data.api.ApiClientConfigView

import ticketing.repository.ClientConfigRepository
import ticketing.repository.MembershipRepository
import ticketing.repository.NfcRepository
import ticketing.repository.VelbeLixRepository
import ticketing.repository.WaiverRepository

/**
 * Every lateinit field throws UninitializedPropertyAccessException if read before init assigns it.
 * init never sets skipLandingFragment, hideMenuLogout, loginListener, clientConfig,
 * ticketingFragment or optaId, so they keep their declared defaults until assigned directly.
 */
object Ticketing {
    lateinit var clientId: String
    lateinit var deviceId: String
    lateinit var buyUrl: String
    lateinit var preferences: SharedPreferences
    lateinit var barcodeFormat: BarcodeFormat
    lateinit var authProvider: ICAuthProvider
    lateinit var dispatchers: CoroutineDispatchers
    lateinit var authTokenHandler: () -> Single<String>
    lateinit var authLogoutHandler: () -> Completable
    lateinit var profileHandler: () -> Single<TicketingProfile>
    internal lateinit var waiverMapper: WaiverMapper
    internal lateinit var waiverAdapterMapper: WaiverAdapterMapper

    lateinit var phoneNumber: String

    lateinit var velbeLixRepo: VelbeLixRepository

    lateinit var clientConfigDataSource: ClientConfigDataSource
    lateinit var membershipDataSource: MembershipDataSource
    lateinit var waiverDataSource: WaiverDataSource
    lateinit var nfcDataSource: NfcDataSource

    /**
     * init overwrites the support flags, disableNfcWhileDisplayingTickets, enableFeedback and
     * showGDPRLinkPopup with its own parameters. Those parameters default to the same values as
     * these fields.
     */
    var supportLinkAccount = true
    var supportBarcode = true
    var supportSeasonTickets = false
    var supportMemberships = false
    var disableNfcWhileDisplayingTickets = false
    var hideMenuLogout = false
    var enableFeedback = false
    var skipLandingFragment = false
    var showGDPRLinkPopup = true
    var customStyledTicketMatchIds: List<String> = emptyList()
    var loginListener: ICAuthLoginListener? = null
    
    /**
     * Both onScreenChange overloads invoke this callback with the screen name, but sendScreenView
     * does not.
     */
    var screenChangeCallback: ((String) -> Unit)? = null
    
    var clientConfig: ApiClientConfigView? = null

    var ticketingFragment: TicketingFragment? = null

    var optaId: String? = null

    fun init(application: Application,
             deviceId: String,
             buyUrl: String,
             phoneNumber: String,
             enableFeedback: Boolean = false,
             provider: ICAuthProvider? = null,
             disableNfcWhileDisplayingTickets: Boolean = false,
             barcodeFormat: BarcodeFormat = BarcodeFormat.BARCODE,
             authTokenHandler: () -> Single<String> = { AppConfig.favouritesRepository.getBearerToken() },
             authLogoutHandler: () -> Completable = {
                 AuthManager.logout(authProvider)
                         .doOnComplete {
                             AppConfig.favouritesRepository.logout()
                         }
             },
             profileHandler: () -> Single<TicketingProfile> = {
                 ProfileSetup.profileRepository.getUserProfile2().map { userProfile: UserProfile ->
                     TicketingProfile(userProfile.firstName, userProfile.lastName, userProfile.profilePictureUrl, userProfile.email)
                 }
             },
             supportMemberships: Boolean = false,
             supportLinkAccount: Boolean = true,
             supportSeasonTickets: Boolean = false,
             supportBarcode: Boolean = true,
             showGDPRLinkPopup: Boolean = true,
             customStyledTicketMatchIds: List<String> = emptyList()) {

        // ICNetwork must be initialised before ICNetwork.getService is called for the wallet
        // service below.
        ICNetwork.init(application, false)

        // This one CoroutineDispatchers instance is shared by both waiver mappers and
        // WaiverRepository.
        this.dispatchers = CoroutineDispatchers()
        this.clientId = application.getString(R.string.elratec_client_id)
        this.deviceId = deviceId
        this.buyUrl = buyUrl
        this.phoneNumber = phoneNumber
        this.enableFeedback = enableFeedback

        // Preferences are stored in a private file named "TicketingPrefs" that only this app's UID
        // can read.
        this.preferences = application.getSharedPreferences("TicketingPrefs", Context.MODE_PRIVATE)

        // Tickets Wallet
        val velbeLixUrl = application.getString(R.string.base_tickets_endpoint)
        // Only the wallet service is built through ICNetwork. The other four services use their
        // own Retrofit instances on NetworkClient's default client, and all five use the
        // base_tickets_endpoint resource.
        val velbeLixService = ICNetwork.getService(velbeLixUrl, VelbeLixService::class.java)
        this.velbeLixRepo = VelbeLixRepository(velbeLixService)

        this.authProvider = provider ?: AuthManager.defaultProvider
        this.disableNfcWhileDisplayingTickets = disableNfcWhileDisplayingTickets
        this.barcodeFormat = barcodeFormat
        this.authTokenHandler = authTokenHandler
        this.authLogoutHandler = authLogoutHandler
        this.profileHandler = profileHandler

        // Membership
        NetworkClient.checkInitialized()
        // Each block calls NetworkClient.checkInitialized before getDefaultClient and builds a
        // separate Retrofit instance. That instance uses the Gson converter and the RxJava2 call
        // adapter, so service methods can return Rx types.
        this.membershipDataSource = MembershipRepository(
            Retrofit.Builder()
                .baseUrl(application.getString(R.string.base_tickets_endpoint))
                .client(NetworkClient.getDefaultClient())
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(MembershipService::class.java))

        // Client Config
        NetworkClient.checkInitialized()
        this.clientConfigDataSource = ClientConfigRepository(
            Retrofit.Builder()
                .baseUrl(application.getString(R.string.base_tickets_endpoint))
                .client(NetworkClient.getDefaultClient())
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(ClientConfigService::class.java))

        // NFC
        NetworkClient.checkInitialized()
        this.nfcDataSource = NfcRepository(
            Retrofit.Builder()
                .baseUrl(application.getString(R.string.base_tickets_endpoint))
                .client(NetworkClient.getDefaultClient())
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(NFCService::class.java))

        // Waivers
        this.waiverMapper = WaiverMapper(dispatchers)
        // waiverMapper is assigned just above because WaiverRepository receives it here, together
        // with the shared dispatchers.
        NetworkClient.checkInitialized()
        this.waiverDataSource = WaiverRepository(
            Retrofit.Builder()
                .baseUrl(application.getString(R.string.base_tickets_endpoint))
                .client(NetworkClient.getDefaultClient())
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(WaiverService::class.java),
                waiverMapper,
                dispatchers
        )
        // This mapper is created after the repository and uses the same dispatchers, but nothing
        // passes it to the repository.
        this.waiverAdapterMapper = WaiverAdapterMapper(dispatchers)

        this.supportMemberships = supportMemberships
        this.supportLinkAccount = supportLinkAccount
        this.supportSeasonTickets = supportSeasonTickets
        this.supportBarcode = supportBarcode

        this.showGDPRLinkPopup = showGDPRLinkPopup
        this.customStyledTicketMatchIds = customStyledTicketMatchIds

        // enqueue is not unique work, so each call to init queues another ClientConfigWorker
        // request.
        val workRequest = ClientConfigWorker.buildWorkRequest()
        WorkManager.getInstance(application).enqueue(workRequest)
    }

    /**
     * The token comes from favouritesRepository directly, not from authTokenHandler, so a custom
     * token handler passed to init does not change this call. Only the first element of the
     * response data is emitted. An empty list makes first() throw NoSuchElementException, which Rx
     * delivers to the subscriber as an error.
     */
    @SuppressLint("CheckResult")
    fun getClient(): Observable<TicketsClient> =
        AppConfig.favouritesRepository.getBearerToken()
                .flatMapObservable { authToken -> velbeLixRepo.getClients(authToken) }
                .map { body -> body.data?.first() }

    /**
     * Returns true when the press was handled here and false when the host should handle it.
     * Example: the current child is ElraTecLinkFragment, so it gets goBack and the result is true.
     * The current child is TicketsFragment, so the result is false. The child back stack has
     * entries, so one entry is popped and the result is true.
     */
    fun onBackPressed(fragment: TicketingFragment): Boolean {
        if (fragment.getCurrentFragment() is ElraTecLinkFragment) {
            // If no ElraTecLinkFragment is found under the current tag, the press is still
            // consumed.
            val mb: ElraTecLinkFragment = fragment.getChildFragmentManager().findFragmentByTag(fragment.getCurrentFragment()?.tag) as? ElraTecLinkFragment ?: return true

            mb.goBack()
            return true

        } else {
            // With skipLandingFragment set, MyTicketsFragment acts as the root screen, so back
            // leaves the ticketing flow instead of navigating inside it.
            if (fragment.getCurrentFragment() is TicketsFragment || skipLandingFragment && fragment.getCurrentFragment() is MyTicketsFragment) {
                return false
            }

            if (fragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                // Example: backStack holds 3 entries with MyTicketsFragment on top. Instead of
                // popping to 2 entries, the whole stack is cleared and onboarding is shown.
                if (fragment.backStack.size == 3 && fragment.getCurrentFragment() is MyTicketsFragment) {
                    fragment.backStack.clear()
                    fragment.showOnboarding()
                    return true
                }

                // fragment.backStack and the child FragmentManager stack are popped together so
                // their entries stay in step.
                fragment.backStack.pop()
                // popBackStackImmediate applies the pop synchronously rather than scheduling it,
                // so the change is done by the time this returns true.
                fragment.getChildFragmentManager().popBackStackImmediate()
                return true
            }
        }

        // This is reached when the child back stack is empty and the current child is neither
        // ElraTecLinkFragment nor one of the root screens.
        return false
    }

    /**
     * Posts a screen view without content id or description, then notifies screenChangeCallback.
     */
    fun onScreenChange(activity: Activity, screen: String) {
        Tracker.broadcaster.post(BroadcastScreenView(Screen(screen), activity = activity))
        screenChangeCallback?.invoke(screen)
    }

    /**
     * Same as the overload above, but the Screen also carries contentId and contentDescription.
     * The callback still receives only the screen name.
     */
    fun onScreenChange(activity: Activity, screen: String, contentId: String, contentDescription: String) {
        Tracker.broadcaster.post(BroadcastScreenView(Screen(screen, contentId, contentDescription), activity = activity))
        screenChangeCallback?.invoke(screen)
    }

    /**
     * Posts the screen view only and never invokes screenChangeCallback. Content fields default to
     * null.
     */
    fun sendScreenView(name: String, activity: Activity, contentId: String? = null, contentDescription: String? = null) {
        Tracker.broadcaster.post(BroadcastScreenView(Screen(name, contentId, contentDescription), activity = activity))
    }

    fun sendTrackingEvent(category: String,
                          action: String,
                          label: String = "",
                          property: String = "",
                          value: Double = 0.0) {
        // Defaults are sent unchanged, so an event without a label carries empty strings and a
        // value of 0.0.
        Tracker.broadcaster.post(BroadcastEvent(category, action, label, property, value))
    }
}
