/*
 * Hosts the main screen: a toolbar, one fragment container and a bottom navigation bar, all driven
 * by events from the sign-in view model used here as the main view model. Bottom-bar taps,
 * deep-link keys and bridge callbacks become navigation events dispatched to that view model, and
 * observeNavigationEvents receives them back to swap fragments, start activities or play media.
 * Toolbar and bottom-bar appearance follows NavControlsState events, while stream playback follows
 * the stream view model's view state, which can show an error, open a login or entitlement dialog,
 * or launch the video activity. onCreate must inject and create both view models before any
 * observer is registered, because they are lateinit.
 */
package com.cysanix.football.watford.ui.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.belralin.icutils.utils.observeWith
import com.belralin.icutils.utils.openUrl
import com.belralin.icutils.utils.setVisible
import com.belralin.icutils.utils.showSnackbar
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.bridge.ui.components.ArticleFragment
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.auth.AuthActivity
import com.cysanix.football.watford.ui.onboarding.start.WelcomeActivity
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.fixtures.ICFixtures
import com.cysanix.opta.footballstandings.ICStandings
import com.cysanix.tracker.core.Tracker
import com.cysanix.video.core.models.Video
import com.cysanix.video.stream.core.StreamNewFlowViewModel
import com.cysanix.video.stream.core.StreamNewFlowViewModelFactory
import com.cysanix.video.stream.core.StreamNewFlowViewState
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.stream.ui.service.StreamAudioService
import com.cysanix.video.stream.ui.video.StreamVideoActivity
import com.cysanix.video.youtube.v2.core.YouTubeVideoInteractor
import app.about.AboutFragment
import app.auth2.AuthFragment.AuthFlow
import app.video.VideoPlaybackType.ARTICLE_NAVIGATION
import app.video.VideoPlaybackType.POLL_DIALOG_NAVIGATION
import app.video.VideoPlaybackType.POLL_LINK_NAVIGATION
import app.video.VideoPlaybackType.STREAM_VIDEO_PLAYBACK
import app.video.VideoPlaybackType.YOUTUBE_VIDEO_PLAYBACK
import app.poll.BridgePollBottomSheetFragment
import app.bridge.BridgeUi
import app.pager.showEntitlementsRequiredDialog
import evderel.EvdeRelFragment
import onboarding.favouriteteam.FavouriteInternationalTeamFragment
import app.fixtures.FixturesFragment
import app.cdn.CdnClientFactory
import app.feed.HomeFragment
import app.hive.login.HiveLiveLoginDialog
import app.model.MapFragment
import app.garremex.GarreMexFragment2
import app.more.MoreMenuFragment
import app.media.state.EmptyState
import app.media.state.FeedEvent
import app.media.state.HomeNavigation
import app.media.state.MatchListEvent
import app.media.state.MediaSource
import app.media.state.NavControlsState
import app.media.state.NavigateAbout
import app.media.state.NavigateAppSettings
import app.media.state.NavigateBack
import app.media.state.NavigateHelp
import app.media.state.NavigateHome
import app.media.state.NavigateNews as NavigateLanding
import app.media.state.NavigateMap
import app.media.state.NavigateFixtures as NavigateMatches
import app.media.state.NavigateMore
import app.media.state.NavigateNotifications
import app.media.state.NavigateSettings
import app.media.state.NavigateShop
import app.media.state.NavigateLogin as NavigateSignIn
import app.media.state.NavigateSignUp
import app.media.state.NavigateSquad
import app.media.state.NavigateTable as NavigateTeamFixtures
import app.media.state.NavigateTickets
import app.media.state.PlayerState
import app.media.state.ShowArticle
import app.media.state.ShowOptions
import app.media.state.StandingsEvent
import app.media.state.TravelEvent
import app.media.state.switchFragment
import app.media.state.switchFragmentNow
import events.EventObserver
import players.PlayerProfileFragment
import players.SquadFragment
import polls.PollsContainerFragment
import ui.settings.SettingsFragment
import shop.ShopFragment
import app.settings.help.ICSupport as SupportInfo
import ticketing2.Ticketing
import ticketing.TicketingFragment
import tracking2.TrackingHelper
import travel.TravelFragment
import signin.viewmodel.SignInViewModel as MainViewModel
import signin.viewmodel.SignInViewModelFactory as MainViewModelFactory
import com.cysanix.football.watford.R.id as ViewIds
import javax.inject.Inject

/**
 * Single activity whose content area is the fragment container; the view model is the hub that
 * every screen change passes through.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Used only to track the equality link tap before the URL is opened.
     */
    @Inject
    lateinit var tracker: TrackingHelper

    /**
     * Injected factory read once in createViewModel; it must be set by injectDependencies first.
     */
    @Inject
    lateinit var viewModelFactory: MainViewModelFactory

    @Inject
    lateinit var streamViewModelFactory: StreamNewFlowViewModelFactory

    /**
     * Assigned in createViewModel and used by every observer and handler, so it cannot be read
     * before onCreate reaches that step.
     */
    lateinit var viewModel: MainViewModel
    /**
     * Source of the stream view states handled in handleStreamViewState and the target of both
     * getKSession calls.
     */
    private lateinit var streamNewFlowViewModel: StreamNewFlowViewModel

    /**
     * The order of steps matters: injection fills the factories, the factories build the view
     * models, and only then can listeners and observers that reference the view models be
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the inflated layout and the window use it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // If this is skipped or fails, the lateinit factories stay unset and createViewModel
        // throws UninitializedPropertyAccessException.
        injectDependencies()
        createViewModel()
        setupToolbar()
        setupBottomNavigation()
        registerNavigationHandlers()
        observeNavigationEvents()
        addBackStackListener()
        observeToolbarState()
        observeBottomBarReset()
        observeStreamState()

        // On recreation the fragment manager restores the shown fragments, so the start-up flow
        // runs only on first creation.
        if (savedInstanceState == null) viewModel.continueAfterPrefs()

        // Like the line above, this runs only on first creation, because the launching intent keeps
        // its extras on recreation. A null or unknown key does nothing.
        if (savedInstanceState == null) intent?.extras?.getString(SCREEN_KEY)?.let { handleDeepLink(it) }
    }

    /**
     * Stores the primary navigation fragment under the key "frag" in the saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // putFragment throws IllegalStateException for a fragment that is not attached to this
        // manager, so only an added fragment is stored.
        supportFragmentManager.primaryNavigationFragment?.takeIf { it.isAdded }?.let {
            supportFragmentManager.putFragment(outState, "frag", it)
        }
    }

    override fun onDestroy() {
        // The audio binding is on the application context: released when the screen finishes,
        // kept across configuration changes.
        if (isFinishing) stopAudioService()
        super.onDestroy()
    }

    /**
     * The safe cast means that under any other Application class nothing is injected, and the
     * lateinit fields then fail on first use.
     */
    fun injectDependencies() {
        (application as? App)?.appComponent?.injectMainActivity(this)
    }

    /*
        Add any fragment observers here
    */
    private fun observeNavigationEvents() {
        // Observed with this activity as lifecycle owner, so events are delivered only while the
        // activity is at least started.
        viewModel.navigationEvents.observe(this, EventObserver { navigationEvents ->
            val fragmentManager = supportFragmentManager

            // The third switchFragment argument is true for the five bottom-bar destinations
            // (matches, shop, home, tickets, more) and false for the rest, except MatchListEvent,
            // which passes its own isExpanded.
            when (navigationEvents) {
                is NavigateMatches -> {
                    // A tapped match is passed to the view model by its feedMatchId, so the next
                    // screen is chosen there, not here.
                    fragmentManager.switchFragment(
                        FixturesFragment.newInstance { match: Match ->
                            viewModel.openEvent(match.feedMatchId)
                        },
                        R.id.fragment_container,
                        true
                    )
                }

                is NavigateShop -> {
                    fragmentManager.switchFragment(
                        ShopFragment.newInstance(),
                        R.id.fragment_container,
                        true
                    )
                    // Shop is the only bottom-bar destination that sets a toolbar title in this
                    // handler.
                    viewModel.dispatchToolBarState(NavControlsState(toolbarTitle = getString(R.string.toolbar_shop_title)))
                }

                is NavigateLanding -> {
                    fragmentManager.switchFragment(
                        HomeFragment.newInstance(),
                        R.id.fragment_container,
                        true
                    )
                }

                is NavigateTickets -> {
                    fragmentManager.switchFragment(
                        TicketingFragment(),
                        R.id.fragment_container,
                        true
                    )
                }

                is NavigateMore -> {
                    fragmentManager.switchFragment(
                        MoreMenuFragment(),
                        R.id.fragment_container,
                        true
                    )
                }

                is NavigateSquad -> {
                    fragmentManager.switchFragment(
                        SquadFragment(),
                        R.id.fragment_container,
                        false
                    )
                }

                is NavigateSettings -> {
                    fragmentManager.switchFragment(
                        SettingsFragment(),
                        R.id.fragment_container,
                        false
                    )
                }

                is NavigateAbout -> {
                    fragmentManager.switchFragment(
                        AboutFragment(),
                        R.id.fragment_container,
                        false
                    )
                }

                is NavigateMap -> {
                    fragmentManager.switchFragment(
                        MapFragment(),
                        R.id.fragment_container,
                        false
                    )
                }

                is NavigateHelp -> {
                    showHelpScreen()
                }

                is EmptyState -> {
                    // EmptyState opens the polls container, and it is also what the polls
                    // deep-link key dispatches.
                    fragmentManager.switchFragment(
                        PollsContainerFragment.newInstance(),
                        R.id.fragment_container,
                        false
                    )
                }

                is NavigateTeamFixtures -> {
                    // openTeamFixtures does not switch fragments itself; it dispatches a
                    // StandingsEvent that returns through this same observer.
                    openTeamFixtures()
                }

                is MatchListEvent -> {
                    // Built by openTeamFixtures with isExpanded = false, so a team's match list
                    // gets the non-bottom-bar value.
                    fragmentManager.switchFragment(
                        ICFixtures.getFixturesCompact(
                            navigationEvents.teamId,
                            navigationEvents.compId,
                            navigationEvents.onMatchClicked
                        ),
                        R.id.fragment_container,
                        navigationEvents.isExpanded
                    )
                }

                is FeedEvent -> {
                    // The feed id arrives as a string; openTeamFixtures produces it from
                    // match.feedMatchId.toString().
                    fragmentManager.switchFragment(
                        GarreMexFragment2.newInstance(navigationEvents.feedId),
                        R.id.fragment_container,
                        false
                    )
                }

                is StandingsEvent -> {
                    // The standings list must be an ArrayList at runtime; any other List
                    // implementation makes this cast throw ClassCastException.
                    fragmentManager.switchFragmentNow(
                        ICStandings.getStandings(
                            navigationEvents.standings as ArrayList<String>,
                            navigationEvents.optaId,
                            navigationEvents.compId,
                            navigationEvents.onTeamClicked
                        ),
                        R.id.fragment_container,
                        false
                    )
                    // The title is sent after the fragment switch, so the toolbar observer shows
                    // it with the standings screen.
                    viewModel.dispatchToolBarState(
                        NavControlsState(
                            toolbarTitle = getString(R.string.toolbar_tables_title)
                        )
                    )
                }

                is TravelEvent -> {
                    fragmentManager.switchFragmentNow(
                        TravelFragment.newInstance(
                            navigationEvents.travelInfo,
                            navigationEvents.travelData
                        ),
                        R.id.fragment_container,
                        false
                    )
                    viewModel.dispatchToolBarState(
                        NavControlsState(
                            toolbarTitle = getString(R.string.toolbar_travel_title)
                        )
                    )
                }

                is PlayerState -> {
                    fragmentManager.switchFragment(
                        PlayerProfileFragment.newInstance(navigationEvents.player),
                        R.id.fragment_container,
                        false
                    )
                }

                is ShowArticle -> {
                    fragmentManager.switchFragment(
                        BridgeUi.createToolbar(
                            navigationEvents.articleId,
                            getString(R.string.bridge_client_id),
                            null
                        ),
                        R.id.fragment_container,
                        false
                    )
                    // An article hides both the toolbar and the bottom bar; onBackPressed does not
                    // restore the bottom bar while an ArticleFragment is the primary fragment.
                    viewModel.dispatchToolBarState(
                        NavControlsState(
                            shouldHideToolbar = true,
                            shouldShowBottomNav = false
                        )
                    )
                }

                is ShowOptions -> {
                    // The menu is anchored to the toolbar action button; see showPopupMenu for how
                    // the selected index and clicks are handled.
                    showPopupMenu(
                        navigationEvents.options,
                        navigationEvents.selectedIndex,
                        navigationEvents.onOptionClicked
                    )
                }

                is NavigateBack -> {
                    // Setting selectedItemId fires the bottom-bar listener, so home is also
                    // dispatched before the welcome screen opens on top of this activity, which is
                    // not finished.
                    val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
                    bottomNav.selectedItemId = R.id.bottom_navigation_home
                    startActivity(Intent(this, WelcomeActivity::class.java))
                }

                is NavigateHome -> {
                    val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
                    // Going through the bottom bar rather than switching directly keeps the
                    // highlighted item and the shown screen in step.
                    bottomNav.selectedItemId = R.id.bottom_navigation_home
                }

                // The app settings and notifications screens are opened with onboardingFlow =
                // false and added to the back stack, so back or HomeNavigation returns to the
                // previous screen.
                NavigateAppSettings -> {
                    fragmentManager.switchFragment(
                        EvdeRelFragment.newInstance(onboardingFlow = false),
                        R.id.fragment_container,
                        false,
                        addToBackStack = true
                    )
                }

                NavigateNotifications -> {
                    fragmentManager.switchFragment(
                        FavouriteInternationalTeamFragment.newInstance(onboardingFlow = false),
                        R.id.fragment_container,
                        false,
                        addToBackStack = true
                    )
                }

                HomeNavigation -> {
                    // popBackStack is asynchronous and does nothing when the back stack is empty.
                    fragmentManager.popBackStack()
                }

                NavigateSignIn -> {
                    // Sign-in and sign-up start the auth activity in their short flows;
                    // handleStreamViewState posts these same two events from the login dialog.
                    startActivity(AuthActivity.createIntent(this, AuthFlow.SIGN_IN_SHORT))
                }

                NavigateSignUp -> {
                    startActivity(AuthActivity.createIntent(this, AuthFlow.SIGN_UP_SHORT))
                }

                is MediaSource.VideoSource -> navigationEvents.video?.let { playStreamVideo(it) }

                is MediaSource.TextSource -> navigationEvents.text?.let { playYoutubeVideo(it) }

                else -> {
                    // no op
                }
            }
        })
    }

    /**
     * Each event rewrites every toolbar element, so a state must describe the whole toolbar, and
     * anything it leaves at its default is reset.
     */
    private fun observeToolbarState() {
        viewModel.toolBarEvents.observe(this, EventObserver { state ->
            if (state.shouldHideToolbar) {
                supportActionBar?.hide()
            } else {
                supportActionBar?.show()
            }

            // The app bar is expanded or collapsed with animation on every event, including events
            // that only change a title.
            findViewById<AppBarLayout>(ViewIds.appBar).setExpanded(state.shouldExpandToolbar, true)

            val bottomNavigationView = findViewById<View>(ViewIds.bottomNavigationView)
            bottomNavigationView.visibility = if (state.shouldShowBottomNav) View.VISIBLE else View.GONE

            // Toolbar scroll-away is tied to the bottom bar: when the bottom bar is hidden the
            // toolbar is pinned.
            if(state.shouldShowBottomNav) {
                enableToolbarScroll()
            } else {
                disableToolbarScroll()
            }

            val actionButton = findViewById<ImageView>(ViewIds.actionButton)
            // A null icon keeps the previous image, but the button is still hidden when
            // hasToolbarIcon is false.
            state.toolbarIconRes?.let { res ->
                actionButton.setImageResource(res)
            }
            actionButton.visibility = if (state.hasToolbarIcon()) View.VISIBLE else View.GONE
            // The listener is replaced on every event so a callback from an earlier screen is not
            // kept; a null callback makes the tap do nothing.
            actionButton.setOnClickListener {
                state.onToolbarIconClicked?.invoke()
            }

            val toolbarTitle = findViewById<TextView>(ViewIds.toolbarTitle)
            toolbarTitle.text = state.toolbarTitle
            toolbarTitle.visibility = if (state.hasToolbarTitle()) View.VISIBLE else View.GONE

            val logoView = findViewById<ImageView>(ViewIds.toolBarLogoImageView)
            logoView.visibility = if (state.hasNoToolbarTitle()) View.VISIBLE else View.GONE

            val equalityLink = findViewById<ImageView>(ViewIds.equalityLink)
            equalityLink.setVisible(state.leftToolbarIconVisible)
            // The URL is read from resources on each tap and tracked before it is opened.
            equalityLink.setOnClickListener {
                val equalityUrl = getString(R.string.equality_home_link)
                tracker.trackWebLink("Equality and Diversity", equalityUrl)
                openUrl(this, equalityUrl)
            }
        })
    }

    private fun observeBottomBarReset() {
        // These events carry no payload; any emission brings the app bar and bottom bar back into
        // view.
        viewModel.unitEvents.observe(this, EventObserver {
            showBottomNavigation()
        })
    }

    private fun observeStreamState() {
        streamNewFlowViewModel.viewState.observeWith(this, ::handleStreamViewState)
    }

    /**
     * Whenever the back stack changes and the More menu is primary, the bottom bar's scroll offset
     * is reset to zero so it is fully on screen.
     */
    private fun addBackStackListener() {
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.primaryNavigationFragment is MoreMenuFragment) {
                val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
                bottomNav.translationY = 0f
            }
        }
    }

    private fun playYoutubeVideo(videoId: String) {
        // Only the video id is meaningful here; the thumbnail and the other text field are empty.
        YouTubeVideoInteractor(Tracker.broadcaster, this).playVideo(Video(videoId, "", thumbnailUrl = ""))
    }

    /**
     * Expands the app bar and, if the hide-on-scroll behaviour has moved the bottom bar, feeds
     * that behaviour a synthetic upward scroll so it slides the bar back in.
     */
    private fun showBottomNavigation() {
        findViewById<AppBarLayout>(ViewIds.appBar)
            .setExpanded(true, true)

        val bottomNav = findViewById<FrameLayout>(ViewIds.bottomNavigationView)
        // A translationY of 0 means the bar is already fully shown, so no fake scroll is sent.
        if (bottomNav.translationY != 0f) {

            ((bottomNav.layoutParams as CoordinatorLayout.LayoutParams).behavior as HideBottomViewOnScrollBehavior<View>).onNestedScroll(
                findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout),
                findViewById<BottomNavigationView>(ViewIds.bottomNavigationView),
                findViewById<FrameLayout>(ViewIds.bottomNavigationContainer),
                0,
                -1,
                0,
                0,
                0
            )
        }
    }

    /**
     * Builds a chain of screens: standings, then a team's match list, then a match feed. For
     * example, tapping team "t" in competition "c" dispatches MatchListEvent("t", "c",
     * onMatchClicked, false), and tapping a match whose feedMatchId is 42 then dispatches
     * FeedEvent("42").
     */
    private fun openTeamFixtures() {
        val onMatchClicked: (Match) -> Unit = { match ->
            viewModel.dispatchNavigation(FeedEvent(match.feedMatchId.toString()))
        }

        val onTeamClicked: (String, String) -> Unit = { teamId, compId ->
            viewModel.dispatchNavigation(MatchListEvent(teamId, compId, onMatchClicked, false))
        }

        viewModel.dispatchNavigation(
            StandingsEvent(
                viewModel.getCompetitionIds(),
                getString(R.string.opta_team_id),
                getString(R.string.opta_competition_id),
                onTeamClicked
            )
        )
    }

    /**
     * Scrolling starts enabled to match the bottom bar, which is visible when the layout is first
     * shown.
     */
    private fun setupToolbar() {
        enableToolbarScroll()
        // window.navigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorAccent)
        }

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(false)
            // The built-in title is turned off because the toolbar shows its own title TextView
            // and logo.
            it.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * The entry at selectedIndex is added but disabled; a null or out-of-range index disables
     * nothing.
     */
    private fun showPopupMenu(items: List<String>, selectedIndex: Int?, onOptionClicked: (String) -> Unit) {
        val popupMenu = PopupMenu(ContextThemeWrapper(this, R.style.PopupMenuStyle), findViewById<ImageView>(ViewIds.actionButton))

        val menuItems = items.mapIndexed { index, item ->
            popupMenu.menu.add(item).also { menuItem ->
                if (index == selectedIndex) menuItem.isEnabled = false
            }
        }

        // The click returns the item's label, not its index, so two entries with the same label
        // cannot be told apart. Returning true marks the click as handled.
        popupMenu.setOnMenuItemClickListener { item ->
            onOptionClicked(item.title.toString())
            true
        }
        popupMenu.show()
    }

    /**
     * The session request is asynchronous; its outcome arrives through viewState and is handled in
     * handleStreamViewState.
     */
    private fun playStreamVideo(video: StreamVideo) {
        streamNewFlowViewModel.getKSession(
            getString(R.string.opta_team_id),
            video.streamId,
            true,
            ICAuthProvider.ELRATEC,
            video.id,
            video.title,
        )
    }

    /**
     * Used by the bridge stream callback, which has only an entry id, so no video id or title is
     * supplied.
     */
    private fun playStreamById(entryId: String) {
        streamNewFlowViewModel.getKSession(
            getString(R.string.opta_team_id),
            entryId,
            true,
            ICAuthProvider.ELRATEC,
            null,
            null,
        )
    }

    /**
     * Both view models are scoped to this activity, so the same instances, and the audio service
     * connection held by the main one, survive configuration changes.
     */
    private fun createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MainViewModel::class.java)
        streamNewFlowViewModel = ViewModelProviders.of(this, streamViewModelFactory).get(StreamNewFlowViewModel::class.java)
    }

    /**
     * SCROLL makes the toolbar scroll away with content, ENTER_ALWAYS brings it back on any upward
     * scroll, and SNAP settles it fully shown or fully hidden.
     */
    private fun enableToolbarScroll() {
        // If the toolbar's parent is not an AppBarLayout, the safe cast yields null and the flags
        // stay unchanged.
        val tolbarLayoutParams = findViewById<Toolbar>(ViewIds.toolbar).layoutParams as? AppBarLayout.LayoutParams
        tolbarLayoutParams?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                       AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                                       AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
    }

    private fun disableToolbarScroll() {
        val tolbarLayoutParams = findViewById<Toolbar>(ViewIds.toolbar).layoutParams as? AppBarLayout.LayoutParams
        // Zero clears every scroll flag, so the toolbar stays pinned.
        tolbarLayoutParams?.scrollFlags = 0
    }

    /**
     * The bottom bar is restored before the back press is processed, and it is restored even when
     * ticketing consumes the press.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.primaryNavigationFragment
        // The bottom bar is restored only when there is a back stack entry to return to and the
        // current screen is not an article.
        if (supportFragmentManager.backStackEntryCount > 0 && fragment !is ArticleFragment) {
            showBottomNavigation()
        }
        if (fragment is TicketingFragment) {
            // Ticketing gets the first chance to handle back; only when it returns false does the
            // default pop or finish happen.
            if (!Ticketing.onBackPressed(fragment.contentFragment)) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Keys are compared with string resources in order; a key that matches none dispatches
     * nothing.
     */
    private fun handleDeepLink(screenKey: String) {
        when (screenKey) {
            getString(R.string.deeplink_map) -> viewModel.dispatchNavigation(NavigateMap)
            getString(R.string.deeplink_polls) -> viewModel.dispatchNavigation(EmptyState)
            getString(R.string.deeplink_matches) -> viewModel.dispatchNavigation(NavigateMatches)
            getString(R.string.deeplink_tickets) -> viewModel.dispatchNavigation(NavigateTickets)
        }
    }

    /**
     * Each tab dispatches a navigation event instead of switching fragments, so all screen changes
     * go through the view model observer.
     */
    private fun setupBottomNavigation() {
        val view = findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
        view.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.bottom_navigation_home -> viewModel.dispatchNavigation(NavigateLanding)
                R.id.bottom_navigation_matches -> viewModel.dispatchNavigation(NavigateMatches)
                R.id.bottom_navigation_tickets -> viewModel.dispatchNavigation(NavigateTickets)
                R.id.bottom_navigation_shop -> viewModel.dispatchNavigation(NavigateShop)
                R.id.bottom_navigation_more -> viewModel.dispatchNavigation(NavigateMore)
            }
            // Returning true always marks the tapped item as selected, even for an id with no
            // branch, which dispatches nothing.
            true
        }
    }

    /**
     * The help screen is a CDN client built from the help base link and the support texts; its
     * title is set after the switch.
     */
    private fun showHelpScreen() {
        supportFragmentManager.switchFragmentNow(
                CdnClientFactory.createClient(
                        getString(R.string.link_help_cdn_base),
                        SupportInfo(
                                getString(R.string.support_header),
                                getString(R.string.support_description),
                                listOf(getString(R.string.support_link)),
                                getString(R.string.support_email_subject),
                                "1.6.1"
                        )
                ),
        R.id.fragment_container,
        false)

        val title = getString(R.string.toolbar_help_title)
        viewModel.dispatchToolBarState(NavControlsState(toolbarTitle = title))
    }

    /**
     * Each callback is keyed by a playback type and captures this activity; the list is registered
     * again each time onCreate runs.
     */
    private fun registerNavigationHandlers() {
        BridgeUi.registerEventListeners(
            listOf(
                ARTICLE_NAVIGATION to { articleId: String -> viewModel.dispatchNavigation(ShowArticle(articleId)) },
                YOUTUBE_VIDEO_PLAYBACK to { videoId: String -> playYoutubeVideo(videoId) },
                STREAM_VIDEO_PLAYBACK to { streamId: String -> playStreamById(streamId) },
                POLL_LINK_NAVIGATION to { url: String -> openUrl(this, url) },
                POLL_DIALOG_NAVIGATION to { pollId: String ->
                    BridgePollBottomSheetFragment.newInstance(pollId).run{
                        // The poll sheet is tagged with its class's canonical name.
                        show(supportFragmentManager, this.javaClass.canonicalName)
                    }
                },
            )
        )
    }

    /**
     * The stream URL is formatted from a resource template with the partner id and the audio id,
     * and all three extras go to the audio service.
     */
    fun startAudioService(audioId: String) {
        val streamUrl = getString(R.string.stream_url, getString(R.string.stream_partner_id), getString(R.string.stream_partner_id), audioId)
        val intent = Intent(this, StreamAudioService::class.java).apply {
            putExtra("audio_id", audioId)
            putExtra("url", streamUrl)
            putExtra("live_audio", true)
        }
        // BIND_AUTO_CREATE creates the service if it is not running. The connection lives in the
        // view model and is bound on the application context, so it outlives configuration changes.
        applicationContext.bindService(intent, viewModel.serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Does nothing unless the bound flag is true, so repeated calls after the first unbind are
     * harmless.
     */
    fun stopAudioService() {
        if (viewModel.serviceBoundState.value == true) {
            // The unbind is made on the application context, the same context the bind used.
            applicationContext.unbindService(viewModel.serviceConnection)
            stopService(Intent(this, StreamAudioService::class.java))
            // The flag is cleared with setValue, which LiveData allows only on the main thread.
            viewModel.serviceBoundState.setValue(false)
        }
    }

    /**
     * The order of checks sets which outcomes share one state: an error or an entitlement prompt
     * returns early, while the login dialog does not, so a stream in the same state can still be
     * launched after it.
     */
    private fun handleStreamViewState(state: StreamNewFlowViewState) {
        // An error shows a generic message and skips every later field in this state.
        state.error?.consume()?.let {
            showSnackbar(getString(R.string.vid_stream_generic_error_message))
            return
        }

        state.subscriptionRequired?.consume()?.let {
            HiveLiveLoginDialog.newInstance().apply {
                onLoginClick = {
                    navigator.post(NavigateSignIn)
                }
                onCancelClick = {
                    navigator.post(NavigateSignUp)
                }
                show(supportFragmentManager, null)
            }
        }

        // The entitlement dialog returns before the stream check, so no video activity is started
        // together with it.
        state.entitlementRequired?.consume()?.let {
            showEntitlementsRequiredDialog()
            return
        }

        // The stream is launched as non-live and non-free, with the entry id, video id and title
        // passed as extras.
        state.streamMedia?.consume()?.let { media ->
            val intent = Intent(this, StreamVideoActivity::class.java).apply {
                putExtra("stream_id", media.entryId)
                putExtra("live_video", false)
                putExtra("video_free", false)
                putExtra("video_id", media.videoId)
                putExtra("video_title", media.videoTitle)
            }
            startActivity(intent)
        }
    }


    companion object {
        private const val SCREEN_KEY = "SCREEN_KEY"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers outside an activity start this screen. A null
         * screenKey stores a null extra, which onCreate reads as no deep link.
         */
        fun createIntent(context: Context, screenKey: String?): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(SCREEN_KEY, screenKey)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }
}
