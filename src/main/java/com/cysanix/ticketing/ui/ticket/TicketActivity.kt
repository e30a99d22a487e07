/*
 * Shows one event's tickets in a fragment and uses the secure window flag so the screen cannot be
 * captured. onCreate reads the event from the launching intent and closes the activity at once if
 * it is missing. It then colours the toolbar and status bar from the first ticket's match id. Each
 * resume restarts the looping ticket animation and checks NFC again, and each pause stops the
 * animation.
 */
package com.cysanix.ticketing.ui.ticket

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.cysanix.ticketing.data.model.TicketWalletEventData
import androidx.core.content.ContextCompat
import ticketing.ui.ticket.TicketFragment
import ticketing2.AppResources
import ticketing2.Colors
import ticketing2.Ids
import ticketing2.Layouts
import ticketing2.Ticketing

class TicketActivity : AppCompatActivity() {

    private lateinit var event: TicketWalletEventData
    private var dialog: AlertDialog? = null

    /**
     * When the setting asks for NFC to be off and an enabled adapter exists, the previous dialog
     * is dismissed and one new dialog is shown that links to the NFC settings. Cancelling that
     * dialog closes the activity. If NFC is already off, or the device has no adapter, any open
     * dialog is dismissed instead.
     */
    private fun checkNfcState() {
        if (Ticketing.disableNfcWhileDisplayingTickets) {
            NfcAdapter.getDefaultAdapter(this)?.let {
                if (it.isEnabled) {
                    dialog?.dismiss()
                    dialog = AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setTitle(AppResources.nfcDialogTitle)
                        .setMessage(AppResources.nfcDialogMessage)
                        .setOnCancelListener {
                            finish()
                        }
                        .setPositiveButton(AppResources.nfcDialogSettings) { _, _ ->
                            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                        }
                        .show()
                    return
                }
            }
            dialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays while
        // tickets are visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(Layouts.activityTicket)

        setSupportActionBar(findViewById<Toolbar>(Ids.toolbar))

        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = null
        }

        // If the intent lacks the extra, the result is null, so the activity finishes and the
        // return skips the rest of setup. If the extra is present but null, requireNotNull throws.
        // If it holds another Parcelable type, the cast fails.
        event = intent?.let {
            when (it.hasExtra(EXTRA_EVENT)) {
                true -> requireNotNull(it.getParcelableExtra<Parcelable>(EXTRA_EVENT)) as TicketWalletEventData
                else -> null
            }
        } ?: run {
            finish()
            return
        }

        val fragment = TicketFragment.newInstance(event, 0)
        supportFragmentManager
            .beginTransaction()
            .replace(Ids.ticketFragmentContainer, fragment)
            .commit()

        val matchId = event.tickets.firstOrNull()
            ?.metadata?.matchId
        // Compares the string form of the id against the custom list. For example, a matchId of 42
        // gets the custom background only if "42" is listed. No tickets, no metadata or no match
        // id gives false.
        val backgroundResource = matchId?.let {
            Ticketing.customStyledTicketMatchIds.any { id ->
                id == it.toString()
            }
        } ?: false

        val backgroundRes = when (backgroundResource) {
            true -> Colors.customTicketBackground
            else -> Colors.defaultTicketBackground
        }
        findViewById<ViewGroup>(Ids.toolbar)?.setBackgroundResource(backgroundRes)
        window.statusBarColor = ContextCompat.getColor(this, backgroundRes)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the activity, and the item is still passed on to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        findViewById<LottieAnimationView>(Ids.ticketAnimation)
            ?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()

        findViewById<LottieAnimationView>(Ids.ticketAnimation)?.apply {
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

        // Runs on every resume, so returning from the NFC settings screen checks the adapter state
        // again.
        checkNfcState()
    }

    companion object {
        const val EXTRA_EVENT = "ticketEvent"
    }
}
