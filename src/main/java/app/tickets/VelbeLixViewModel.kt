/*
 * Loads the user's wallet tickets and turns them into event entries for the UI, and works out
 * which web address to open for ticket purchase or account sign-in. requestTickets gets an auth
 * token, then fetches tickets from the repository, writes them to the local ticket database and
 * hands them to processTickets. If either call fails, it falls back to the cached rows.
 * processTickets groups tickets by source system and event, orders them, optionally prepends
 * season memberships and publishes the result to ticketsLiveData. Every Rx subscription, nested
 * ones included, goes into one CompositeDisposable that onCleared disposes.
 */
package app.tickets

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import app.core.resource.isFinished
import app.ticketing.membership.TicketWalletMapper
import ticketing.datasource.MembershipDataSource
import com.cysanix.ticketing.data.model.TicketWalletEventData
import com.cysanix.ticketing.data.model.TicketWalletSingleTicketData
import com.cysanix.ticketing.data.model.TicketWalletTicketDatabase
import ticketing.repository.VelbeLixRepository
import ticketing2.Ticketing
import ticketing2.exceptionHandler
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Network and database work is subscribed on ioScheduler. Results are observed on mainScheduler,
 * where the LiveData values are assigned directly.
 */
class VelbeLixViewModel(
    private val velbeLixRepo: VelbeLixRepository,
    private val membershipDataSource: MembershipDataSource,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    val ticketsLiveData = MutableLiveData<List<TicketWalletEventData>>()
    /**
     * Set to true only when the request fails and the cache is empty. Nothing in this class resets
     * it to false.
     */
    val errorLiveData = MutableLiveData<Boolean>()
    /**
     * Receives either a single-sign-on URL from the repository or the fallback Ticketing.buyUrl.
     */
    val ssoUrlLiveData = MutableLiveData<String>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    @SuppressLint("CheckResult")
    fun requestTickets(context: Context) {
        // A null database makes requestTickets do nothing at all, so no LiveData is updated.
        val db = TicketWalletTicketDatabase.getInstance(context)
        db?.let { database ->
            disposables.add(Ticketing.authTokenHandler()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ authToken ->
                    disposables.add(velbeLixRepo.getTickets(authToken)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .subscribe({ response ->
                            response.data?.let { tickets ->
                                runBlocking(Dispatchers.IO) {
                                    // Inserts run one at a time and finish before processTickets
                                    // runs, so the cache already holds this response if a later
                                    // request fails.
                                    tickets.forEach { database.ticketWalletTicketDao().insert(it) }
                                }
                                // Null response data skips processing, which leaves both LiveData
                                // values unchanged.
                                processTickets(tickets)
                            }
                        }, { error ->
                            // Fall back to the cached tickets when the request fails
                            val cached = runBlocking(Dispatchers.IO) {
                                database.ticketWalletTicketDao().getTickets()
                            }
                            if (cached.isNotEmpty()) {
                                processTickets(cached.toList())
                            } else {
                                Logger.e(error, "Error getting tickets")
                                ticketsLiveData.value = emptyList()
                                errorLiveData.value = true
                            }
                        }))
                }, { error ->
                    Logger.e(error, "Failed to get auth token")
                    // Same cache fallback as a failed ticket request, so a missing token still
                    // shows stored tickets when there are any.
                    val cached = runBlocking(Dispatchers.IO) {
                        database.ticketWalletTicketDao().getTickets()
                    }
                    if (cached.isNotEmpty()) {
                        processTickets(cached.toList())
                    } else {
                        Logger.e(error, "Error getting tickets")
                        ticketsLiveData.value = emptyList()
                        errorLiveData.value = true
                    }
                }))
        }
    }

    /**
     * Builds one event entry per distinct (sourceSystem, sourceSystemEventId) pair, keeping
     * first-seen order, using nested linear scans. Tickets with a null system or event id are
     * dropped. For example, A(S1,E1), B(S1,E1) and C(S2,E2) give two entries: E1 with two tickets
     * labelled "x2" and E2 labelled "x1".
     */
    private fun processTickets(ticketData: List<TicketWalletSingleTicketData>) {
        val sourceSystems = ArrayList<String>()
        val events = ArrayList<TicketWalletEventData>()

        for (ticket in ticketData) {
            if (ticket.sourceSystem != null && !sourceSystems.contains(ticket.sourceSystem)) {
                sourceSystems.add(ticket.sourceSystem!!)
            }
        }

        for (system in sourceSystems) {
            val eventIds = ArrayList<String>()
            val systemTickets = ArrayList<TicketWalletSingleTicketData>()
            for (ticket in ticketData) {
                if (ticket.sourceSystem == system) {
                    systemTickets.add(ticket)
                }
            }

            for (ticket in systemTickets) {
                if (ticket.sourceSystemEventId != null && !eventIds.contains(ticket.sourceSystemEventId)) {
                    eventIds.add(ticket.sourceSystemEventId!!)
                }
            }

            for (eventId in eventIds) {
                val eventTickets = ArrayList<TicketWalletSingleTicketData>()
                for (ticket in systemTickets) {
                    if (ticket.sourceSystemEventId == eventId) {
                        eventTickets.add(ticket)
                    }
                }

                // eventTickets always has at least one ticket, because eventId was taken from
                // systemTickets. Its first ticket supplies the name, id, start, venue and
                // formatted date. Events whose first ticket has no start date are left out
                // entirely.
                val startDate = eventTickets[0].startDate
                if(startDate != null) {
                    // An event counts as expired 24 hours after its start
                    val calendarEnd = Calendar.getInstance()
                    calendarEnd.time = startDate
                    // The end is start plus 24 hours. An event starting at 19:00 counts as expired
                    // only once the current time passes 19:00 on the following day.
                    calendarEnd.add(Calendar.HOUR_OF_DAY, 24)

                    val calendarNow = Calendar.getInstance()
                    calendarNow.time = Date()

                    // The display date uses a 12-hour clock with an AM/PM marker, formatted in the
                    // device's default locale and time zone.
                    events.add(
                        TicketWalletEventData(
                            eventTickets[0].eventName ?: "",
                            eventTickets[0].sourceSystemEventId ?: "",
                            eventTickets[0].startDate,
                            SimpleDateFormat("dd MMMM yyyy, hh:mm a").format(
                                eventTickets[0].startDate
                            ),
                            eventTickets[0].sourceSystemVenueName,
                            eventTickets.toTypedArray(),
                            "x" + eventTickets.size.toString(),
                            calendarEnd.before(calendarNow),
                        )
                    )
                }
            }
        }

        val expired = arrayListOf<TicketWalletEventData>()
        val upcoming = arrayListOf<TicketWalletEventData>()

        events.forEach { eventData ->
            if (eventData.expired) expired.add(eventData)
            else upcoming.add(eventData)
        }

        // Upcoming events come first, earliest start first, followed by expired events with the
        // most recent first.
        val allEvents = upcoming.sortedWith(EventStartAscComparator()) + expired.sortedWith(EventStartDescComparator())
        val merged = allEvents.toMutableList()

        // Runs off the main thread. Fetching memberships and waiting for an auth token would
        // otherwise block the UI.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            if(Ticketing.supportSeasonTickets) {
                // Any failure while loading memberships is swallowed, so the ticket list is still
                // published without them.
                runCatching {
                    val authToken = Ticketing.authTokenHandler().await()
                    // Only the first emission whose resource is finished is used. If none arrives,
                    // memberships is null and nothing is added.
                    val memberships = membershipDataSource
                        .getMemberships(authToken)
                        .filter { it.isFinished() }
                        .map { membership ->
                            TicketWalletMapper.mapEvents(membership, null)
                        }
                        .map { memberships ->
                            memberships.data
                        }
                        .firstOrNull()

                    // Season ticket memberships are listed before the events
                    if(memberships != null) {
                        // Inserting at index 0 keeps the memberships' own order and puts them
                        // ahead of every event.
                        merged.addAll(0, memberships)
                    }
                }
            }
            // LiveData.value must be set on the main thread, hence the switch back from IO.
            withContext(Dispatchers.Main) {
                ticketsLiveData.value = merged
            }
        }
    }

    /**
     * Used for upcoming events. compareValues orders by rawEventStart ascending, with a null value
     * sorting before any non-null one.
     */
    internal class EventStartAscComparator : Comparator<TicketWalletEventData> {
        override fun compare(o1: TicketWalletEventData, o2: TicketWalletEventData): Int {
            return compareValues(o1.rawEventStart, o2.rawEventStart)
        }
    }

    /**
     * Arguments are swapped relative to the ascending comparator to give newest-first order for
     * expired events.
     */
    internal class EventStartDescComparator : Comparator<TicketWalletEventData> {
        override fun compare(o1: TicketWalletEventData, o2: TicketWalletEventData): Int {
            return compareValues(o2.rawEventStart, o1.rawEventStart)
        }
    }

    /**
     * Fallback target for every failed or inconclusive step in requestSsoUrl.
     */
    fun postBuyUrl() {
        ssoUrlLiveData.value = Ticketing.buyUrl
    }

    /**
     * Chains auth token, account links and SSO token requests. A sign-in URL is requested only
     * when exactly one account link exists. Zero links, several links, a null list or any error
     * post the buy URL instead.
     */
    fun requestSsoUrl() {
        disposables.add(Ticketing.authTokenHandler()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ authToken ->
                disposables.add(velbeLixRepo.getAccountLinks(authToken)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe({ linksResponse ->
                        if (linksResponse.data?.size != 1) {
                            postBuyUrl()
                        } else {
                            linksResponse.data?.firstOrNull()?.let { link ->
                                disposables.add(velbeLixRepo.getTicketsSsoToken(authToken, link.id.toString())
                                    .subscribeOn(ioScheduler)
                                    .observeOn(mainScheduler)
                                    .subscribe({ ssoResponse ->
                                        if (ssoResponse.status == "success") {
                                            val url = ssoResponse.data?.url
                                            if (url != null) {
                                                ssoUrlLiveData.value = url
                                            } else {
                                                postBuyUrl()
                                            }
                                        } else {
                                            postBuyUrl()
                                        }
                                    }, { error ->
                                        Logger.e(error, "Failed to get Tickets SSO token")
                                        postBuyUrl()
                                    }))
                            }
                        }
                    }, { error ->
                        Logger.e(error, "Failed to get account links")
                        postBuyUrl()
                    }))
            }, { error ->
                Logger.e(error, "Failed to get elratec token")
                postBuyUrl()
            }))
    }
}
