/*
 * Hosts a two-page pager that cannot be swiped and walks the user through linking an account for
 * ticketing. The page fragments call back into beginLogin and notifyParent. beginLogin either
 * moves to the second page or gets a token, from storage or the login UI, which arrives in
 * onLoginSuccess. A token from a provider other than ELRATEC goes through an optional consent
 * dialog, is exchanged for link tokens that are saved, and the ticketing fragment relaunches auth
 * after the first logged-in emission. All Rx work shares one CompositeDisposable that lives until
 * onDestroy.
 */
package elratec

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.AppConfig
import app.auth.AuthManager as ICAuth
import com.belralin.icutils.utils.NoSwipeViewPager
import com.belralin.icutils.utils.showSnackbar
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.providers.belralin.model.ElraTecLinkResponse
import com.cysanix.auth.ui.ICAuthLoginListener
import com.cysanix.auth.ui.ICAuthUi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.scheduler.Schedulers
import app.auth.support.CustomActionData
import app.auth.support.showWebLink
import app.ticketing.TicketingFragment
import ticketing2.R
import ticketing2.Ticketing

internal class ElraTecLinkFragment : Fragment(), ICAuthLoginListener {

    /**
     * Set only from arguments in onCreate; screen 0 reads it to decide between logging in and
     * handing straight back to the parent.
     */
    private var alreadyLoggedIn = false
    val isAlreadyLoggedIn: Boolean
        get() = alreadyLoggedIn

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave the flag false.
        arguments?.let {
            if (it.containsKey(ALREADY_LOGGED_IN)) {
                alreadyLoggedIn = it.getBoolean(ALREADY_LOGGED_IN, false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.elratecLink, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter, with new page instances, is built each time the view is created.
        pagerAdapter = ElraTecPagerAdapter()
        view.findViewById<NoSwipeViewPager>(R.id.elratecPager)?.also { pager ->
            pager.swipePagingEnabled = false
            pager.adapter = pagerAdapter
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Starts the animation of whichever page becomes current; the first page is
                // started separately below.
                override fun onPageSelected(position: Int) {
                    pagerAdapter?.pages?.get(position)?.playAnimation()
                }
            })
            // The 100 ms delay gives page 0 time to create its view; if the view is still missing,
            // playAnimation does nothing.
            pager.postDelayed({
                pagerAdapter?.pages?.get(0)?.playAnimation()
            }, 100)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Ticketing sends login callbacks to this fragment only between attach and detach.
        Ticketing.loginListener = this
    }

    override fun onDetach() {
        super.onDetach()
        Ticketing.loginListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending token lookup, link exchange or logged-in wait; their callbacks can
        // otherwise arrive after the view is gone.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion

    //region Navigation

    fun notifyParent(isRefused: Boolean) {
        (parentFragment as? TicketingFragment)?.launchAuth(isRefused)
    }

    /**
     * Called from screen 0's button when the user is not yet logged in.
     */
    fun beginLogin() {
        // With ElraTec as the provider, just move on to the second page
        if (Ticketing.authProvider === ICAuthProvider.ELRATEC) {
            view?.findViewById<NoSwipeViewPager>(R.id.elratecPager)?.also {
                it.setCurrentItem(1, true)
            }
            return
        }

        pagerAdapter?.also {
            // pages always holds two entries, so in practice this returns only while pagerAdapter
            // is still null, before onViewCreated.
            if (it.pages.isEmpty()) return
        } ?: return

        // Use an existing token if there is one, else show the login UI
        ICAuth.getToken(Ticketing.authProvider).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        { ICAuthUi.getLoginUi(requireActivity(), listener = this@ElraTecLinkFragment) },
                        { onLoginSuccess(it) }
                ).addTo(disposables)
    }


    /**
     * Go to previous page, or hand back to the parent's onboarding if at first page
     */
    fun goBack() {
        // Current page minus one: page 1 gives 0 and scrolls back, page 0 gives -1, and a missing
        // pager gives -2, and both of those return to the parent's onboarding.
        val prev = (view?.findViewById<NoSwipeViewPager>(R.id.elratecPager)?.currentItem ?: -1) - 1
        if (prev >= 0) {
            view?.findViewById<NoSwipeViewPager>(R.id.elratecPager)?.setCurrentItem(prev, true)
        } else {
            (parentFragment as? TicketingFragment)?.showOnboarding()
        }
    }

    //endregion

    //region Auth

    override fun onLoginSuccess(token: String) {
        // A token from another provider must first be exchanged for a ElraTec link token; a
        // ElraTec token already counts as logged in.
        if (Ticketing.authProvider !== ICAuthProvider.ELRATEC) {
            // Prompt to confirm
            showLinkPrompt(token)
        } else {
            // An ELRATEC token needs no exchange, so ticketing is notified at once.
            notifyTicketingLoggedIn()
        }
    }

    override fun onLoginCancelled(customActionData: CustomActionData?) {
        // Cancelling only logs; the pager stays on its current page.
        logging.Logger.log("Login cancelled")
    }

    private fun showLinkPrompt(token: String) {
        // When the popup is turned off, the token is exchanged without asking.
        if (Ticketing.showGDPRLinkPopup) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.linkTitle)
                setMessage(R.string.linkMessage)
                // Not cancelable, so the user must pick one of the three buttons.
                setCancelable(false)
                setPositiveButton(R.string.positiveLabel) { dialog, which ->
                    dialog.dismiss()
                    fetchLinkToken(token)
                }
                setNegativeButton(R.string.negativeLabel) { dialog, which ->
                    dialog.dismiss()
                    onLinkRefused()
                }
                // An empty listener still makes the neutral button appear; its real handler is set
                // after show so that pressing it opens the terms without closing the dialog.
                setNeutralButton(R.string.neutralLabel) { _, _ -> }
            }.show().run {
                // getButton returns the button only once the dialog has been shown, hence this
                // runs on the result of show().
                getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                    getString(R.string.elratec_link_terms_url).showWebLink(requireContext())
                }
            }
        } else {
            fetchLinkToken(token)
        }
    }


    //endregion

    //region Link
    private fun fetchLinkToken(token: String) {
        // Exchanges the provider token for ElraTec link tokens off the main thread; on failure the
        // user stays on the current page with a snackbar.
        ICAuth.getElraTecToken(token = token, provider = Ticketing.authProvider).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ completeLink(it) }) {
                    logging.Logger.e(it, "Failed to get ElraTec link token")
                    requireActivity().showSnackbar(getString(R.string.elratec_link_failed))
                }
                .addTo(disposables)
    }

    /**
     * Goes through Ticketing.ticketingFragment, not parentFragment as notifyParent does.
     */
    private fun onLinkRefused() {
        Ticketing.ticketingFragment?.showOnboarding()
        logging.Logger.log("User refused ElraTec link")
    }

    private fun completeLink(response: ElraTecLinkResponse) {
        // The link tokens are saved before login state is observed, so the observation below can
        // reflect them.
        AppConfig.favouritesRepository.saveToken(
                accessToken = response.accessToken,
                tokenType = response.tokenType,
                refreshToken = response.refreshToken,
                expiresIn = response.expiresIn,
                scope = response.scope,
                jti = response.jti)

        // Only the first emission counts, whatever value it carries; the subscription then
        // completes.
        AppConfig.favouritesRepository.observeLoggedIn()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    notifyTicketingLoggedIn()
                }) {
                    logging.Logger.e(it, "Failed to get ElraTec signed in")
                    requireActivity().showSnackbar(getString(R.string.elratec_link_failed))
                }
                .addTo(disposables)
    }

    private fun notifyTicketingLoggedIn() {
        // Async callbacks can land after the fragment is detached; in that case nothing is
        // launched.
        if (!isAdded) return
        Ticketing.ticketingFragment?.launchAuth()
    }

    //endregion

    //region ScreenFragment Adapter
    var pagerAdapter: ElraTecPagerAdapter? = null
        /**
         * Assigned only in onViewCreated, so it is null before the first view exists.
         */
        private set

    private val disposables = CompositeDisposable()

    /**
     * Inner so it can use this fragment's childFragmentManager, which ties the pages' lifecycle to
     * this fragment.
     */
    inner class ElraTecPagerAdapter : FragmentPagerAdapter(childFragmentManager) {
        // Indices must match the screen numbers that ElraTecScreenFragment uses for its layouts.
        val pages = arrayOf(ElraTecScreenFragment.newInstance(0), ElraTecScreenFragment.newInstance(1))
        // Hands out the instances built with the adapter instead of creating new ones per call.
        override fun getItem(p0: Int): Fragment = pages[p0]
        override fun getCount(): Int = pages.size
    }
    //endregion

    companion object {
        private const val ALREADY_LOGGED_IN = "AlreadyLoggedIn"

        /**
         * The flag goes into arguments so it is restored when the fragment is recreated.
         */
        fun newInstance(alreadyLoggedIn: Boolean): ElraTecLinkFragment {
            val fragment = ElraTecLinkFragment()
            val arguments = Bundle().apply {
                putBoolean(ALREADY_LOGGED_IN, alreadyLoggedIn)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
