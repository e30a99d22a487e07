/*
 * Displays one ticket of an event and drives its actions: activation, transfer codes, sharing,
 * waivers, calendar entries and NFC wallet passes. newInstance packs the event, the chosen ticket
 * and its position into arguments. onCreate reads them, builds the TicketViewModel and seeds it
 * with the ticket, and onViewCreated subscribes to the view model's LiveData. Each ticket emission
 * is tracked with battery and brightness data and rendered by renderTicket, which derives a
 * display state from the status and start time and hands it to updateTicketViews. User actions
 * call the view model, whose results come back through the same observers as dialogs, database
 * writes or reloads; the AlertDialogs share the dialog field.
 */
package ticketing.ui.ticket

import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.belralin.icutils.utils.setVisible
import com.belralin.icutils.utils.showSnackbar
import com.belralin.icutils.utils.systemDpToPx
import com.cysanix.ticketing.BarcodeFormat as BarcodeType
import com.cysanix.ticketing.data.model.TicketActivation
import com.cysanix.ticketing.data.model.TicketWalletEventData
import com.cysanix.ticketing.data.model.TicketWalletSingleTicketData
import com.cysanix.ticketing.data.model.TicketWalletTicketDatabase
import com.journeyapps.barcodescanner.BarcodeEncoder

import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import events.EventObserver
import app.ticketing.model.BarcodeState
import ticketing.R
import ticketing2.Ticketing
import app.ticketing.waiver.WaiverDialogFragment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TicketFragment : Fragment() {

  /**
   * Created in bindViewModel during onCreate. Every observer and click handler reads it, so none
   * of them may run before onCreate has bound it.
   */
  lateinit var viewModel: TicketViewModel

  /**
   * Taken from the EVENT argument in onCreate. updateTicket looks up tickets in it by id, and
   * updateTicketViews uses its ticket count.
   */
  lateinit var event: TicketWalletEventData
  /**
   * Zero-based index of this ticket in event.tickets, shown one-based: position 0 of 3 tickets
   * renders as 1 and 3 in the indexing text.
   */
  private var ticketPosition: Int = 0

  /**
   * Holds the AlertDialog currently on screen. Buttons inside the inflated dialog layouts dismiss
   * whatever this points to, so the show helpers dismiss the old dialog before replacing it.
   */
  var dialog: AlertDialog? = null

  /**
   * Null until onCreateOptionsMenu runs. renderTicket sets its visibility from ticket.transferable
   * and hides it when that is null.
   */
  private var transferMenuItem: MenuItem? = null

  companion object {
    /**
     * Stores the event, the ticket at position and the position under the keys onCreate reads. A
     * null event gives a null ticket, which makes onCreate finish the activity; a position outside
     * the ticket list throws from get.
     */
    fun newInstance(data: TicketWalletEventData?, position: Int): TicketFragment {
      val fragment = TicketFragment()
      val args = Bundle().apply {
        putParcelable("EVENT", data)
        putParcelable("TICKET", data?.tickets?.get(position))
        putInt("POSITION", position)
      }
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Reads the sticky battery broadcast by registering a null receiver, which returns the last
   * intent without subscribing. The percentage is level divided by scale times 100, so level 45
   * with scale 100 gives 45.0. A null intent gives null, and then no battery event is sent.
   */
  private fun readBatteryPercent(): Double? {
    val intent = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val battery = requireContext().registerReceiver(null, intent)
    return battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)?.toDouble()?.div(battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1))?.times(100)
  }

  /**
   * Returns the raw screen brightness and whether the mode is manual. Settings.System.getInt
   * without a default throws SettingNotFoundException when a setting is absent.
   */
  private fun readBrightness(): Pair<Int, Boolean> {
    val currentLevel = Settings.System.getInt(requireContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    val manualMode = Settings.System.getInt(requireContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
    return Pair(currentLevel, manualMode)
  }

  private fun showNfcError() {
    showSnackbar(getString(R.string.tickets_wallet_ticket_detail_nfc_error))
  }

  /**
   * A SuccessEvent whose url is null or fails to parse is caught by runCatching. It then falls
   * back to the same NFC error snackbar as an ErrorEvent.
   */
  private fun handleNFCPassEvent(event: TicketViewModel.TicketUiEvent) {
    when (event) {
      is TicketViewModel.TicketUiEvent.SuccessEvent -> {
        val uri = runCatching {
          Uri.parse(requireNotNull(event.url)) }.getOrNull()
        if (uri != null) {
          startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
          showNfcError()
        }
      }
      is TicketViewModel.TicketUiEvent.ErrorEvent -> {
        showNfcError()
      }
    }
  }

  /**
   * The view model is scoped to this fragment, so a later call returns the existing instance. The
   * factory receives the repository, the NFC data source, an IO scheduler and the main-thread
   * scheduler. publishTicket seeds it with the argument ticket so observers have data before any
   * reload.
   */
  private fun bindViewModel(data: TicketWalletSingleTicketData) {
    viewModel = ViewModelProviders.of(this, TicketViewModelFactory(Ticketing.velbeLixRepo, Ticketing.nfcDataSource, Schedulers.io(), AndroidSchedulers.mainThread())).get(TicketViewModel::class.java)

    viewModel.publishTicket(data)
  }

  /**
   * Runs from the transfer menu item and asks the view model for a transfer code for the current
   * ticket, not for an activation. The code arrives through transferCode and is shown by
   * showMessageDialog. With no current ticket or no id, nothing happens.
   */
  private fun activateTicket() {
    val ticket = viewModel.ticket.value
    ticket?.id?.let { id ->
      viewModel.generateTransferCode(id)
    }
  }

  /**
   * If the ticket has no start date, the share text falls back to eventStart. The subject uses
   * elraTecName as it currently stands, which may still be unset.
   */
  private fun shareTicket(messageText: String) {
    // The date text quotes the ordinal suffix of the ticket's day into the pattern, so day 14
    // formats as a weekday name, then 14th, then the month and year.
    viewModel.ticket.value?.let { ticket ->
      val dateText = ticket.startDate?.let { date ->
        val serverDataFormat = SimpleDateFormat("EEEE dd'${date.ordinalSuffix()}' MMMM yyyy")
        serverDataFormat.format(date) ?: ticket.eventStart
      } ?: ticket.eventStart
      val initials = viewModel.elraTecName.value

      val sendIntent = Intent()
      sendIntent.action = Intent.ACTION_SEND
      sendIntent.type = "text/plain"
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ticket_share_subject, initials))
      sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ticket_share_body, messageText, getString(R.string.ticket_download_url), ticket.eventName, dateText))

      // The forward code is tracked as the event label before the chooser opens, so it is recorded
      // even if the user cancels sharing.
      Ticketing.sendTrackingEvent("ticket", "create_forward_code", ticket.id, messageText)

      requireActivity().startActivity(Intent.createChooser(sendIntent, getString(R.string.ticket_share)))
    }
  }

  /**
   * Shown when activation returns a null result, or fails with any error other than HTTP 409.
   */
  private fun showErrorDialog() {
    dialog?.dismiss()
    dialog = AlertDialog.Builder(requireContext())
      .setTitle(R.string.ticket_code_activation_error_title)
      .setMessage(R.string.ticket_code_activation_error_message)
      .show()
  }

  /**
   * Shown after a successful activation. Its OK button closes it through the shared dialog field.
   */
  private fun showInfoDialog() {
    dialog?.dismiss()
    val messageView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_info, null, false)
    val okButton = messageView.findViewById<AppCompatButton>(R.id.ok)
    okButton?.setOnClickListener { dialog?.dismiss() }
    dialog = AlertDialog.Builder(requireContext())
      .setView(messageView)
      .show()
  }

  /**
   * Shown when activation fails with HTTP 409.
   */
  private fun showUnavailableDialog() {
    dialog?.dismiss()
    dialog = AlertDialog.Builder(requireContext())
      .setTitle(R.string.ticket_code_activation_unavailable_title)
      .setMessage(R.string.ticket_code_activation_unavailable_message)
      .show()
  }

  /**
   * Shows a transfer code with cancel and share buttons. Share closes the dialog first and then
   * passes the code to shareTicket as the message text.
   */
  private fun showMessageDialog(message: String) {
    dialog?.dismiss()
    val messageView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_message, null, false)

    val messageTextView = messageView.findViewById<TextView>(R.id.message_text)
    messageTextView?.text = message

    val cancelButton = messageView.findViewById<AppCompatButton>(R.id.cancel_button)
    cancelButton?.setOnClickListener { dialog?.dismiss() }

    val shareButton = messageView.findViewById<AppCompatButton>(R.id.share_button)
    shareButton?.setOnClickListener {
      dialog?.dismiss()
      shareTicket(message)
    }

    dialog = AlertDialog.Builder(requireContext())
      .setView(messageView)
      .show()
  }

  /**
   * Falls back to the default title when priceClass is null. The callback given to the waiver
   * dialog reloads this ticket by id, so its new status is rendered.
   */
  private fun showWaiverDialog() {
    viewModel.ticket.value?.let { ticket ->
      val ticketId = ticket.id
      val priceClass = ticket.priceClass ?: getString(R.string.tickets_wallet_default_title)
      WaiverDialogFragment.newInstance(ticketId, priceClass, { viewModel.loadTicket(ticketId) })
        .show(requireActivity().supportFragmentManager, "WAIVER_FRAGMENT_TAG")
    }
  }

  /**
   * Runs for every ticket emission. Battery is sent only when it can be read; brightness is always
   * sent, with the mode as the label and the raw level as the value.
   */
  private fun trackDeviceState(ticket: TicketWalletSingleTicketData) {
    readBatteryPercent()?.let { batteryPercent ->
      Ticketing.sendTrackingEvent(
        "ticket",
        "device_battery",
        ticket.id,
        "",
        batteryPercent
      )
    }

    val (brightness, manualBrightnessMode) = readBrightness()
    Ticketing.sendTrackingEvent(
      "ticket",
      "device_brightness",
      ticket.id,
      if (manualBrightnessMode) "manual" else "automatic",
      brightness.toDouble()
    )
  }

  /**
   * The activation barcode is copied onto the matching ticket in `event` and stored. If no ticket
   * has that id, nothing is stored. The ticket is then reloaded, so its new status is rendered,
   * unless the fragment is no longer added.
   */
  private fun updateTicket(result: Pair<String, TicketActivation?>) {
    // If getInstance returns null, nothing is stored and the ticket is not reloaded either.
    TicketWalletTicketDatabase.getInstance(requireContext())?.let { db ->
      val ticket = event.tickets.firstOrNull { it.id == result.first }
      // A null activation clears both barcode fields on the stored ticket.
      ticket?.let {
        ticket.barcode = result.second?.barcode
        ticket.linearBarcodeType = result.second?.linearBarcodeType
      }
      ticket?.let {
        // runBlocking holds the calling thread until the insert on IO finishes, so the stored
        // ticket is written before the ticket is reloaded.
        runBlocking(Dispatchers.IO) {
          db.ticketWalletTicketDao().insert(ticket)
        }
      }

      if (this.isAdded) {
        viewModel.loadTicket(result.first)
      }
    }
  }

  /**
   * Observers are bound to viewLifecycleOwner, so they fire only while the view exists and
   * renderTicket's requireView calls have a view to use. That is why this is called from
   * onViewCreated and not from onCreate.
   */
  private fun observeViewModel() {
    viewModel.ticket.observe(viewLifecycleOwner, Observer { ticket ->
      trackDeviceState(ticket)
      renderTicket(ticket)
    })
    // A null result counts as failure. Otherwise updateTicket stores the activation barcode and
    // reloads the ticket, and then the info dialog replaces the activation dialog.
    viewModel.activationResult.observe(viewLifecycleOwner, Observer { result ->
      if (result == null) {
        showErrorDialog()
      } else {
        updateTicket(result)
        showInfoDialog()
      }
    })
    // HTTP 409 means the code is unavailable. A null error, or any other code, shows the generic
    // error dialog.
    viewModel.activationError.observe(viewLifecycleOwner, Observer { error ->
      when {
        error != null && error.code() == 409 -> {
          showUnavailableDialog()
        }
        else -> {
          showErrorDialog()
        }
      }
    })
    viewModel.transferCode.observe(viewLifecycleOwner, Observer { code ->
      if (code != null) {
        showMessageDialog(code)
      }
    })
    // Only an explicit true shows the snackbar; false or null is ignored.
    viewModel.transferFailed.observe(viewLifecycleOwner, Observer { failed ->
      if (failed == true) {
        view?.let { view ->
          Snackbar.make(view, R.string.ticket_transfer_failed, Snackbar.LENGTH_LONG).show()
        }
      }
    })
    // EventObserver delivers one-shot UI events from the view model. handleNFCPassEvent opens the
    // pass URL or reports an error.
    viewModel.uiEvents.observe(viewLifecycleOwner, EventObserver { handleNFCPassEvent(it) })
  }

  /**
   * Picks the English ordinal suffix for the day of month in the default calendar. Days 11, 12 and
   * 13 take th; otherwise the last digit decides, so 1 gives st, 22 gives nd, 3 gives rd and 24
   * gives th.
   */
  private fun Date.ordinalSuffix(): String {
    val cal = Calendar.getInstance()
    cal.time = this

    val day = cal[Calendar.DAY_OF_MONTH]

    return if (day in 11..13) {
      "th"
    } else when (day % 10) {
      1 -> "st"
      2 -> "nd"
      3 -> "rd"
      else -> "th"
    }
  }

  /**
   * With barcode support, views are first reset to a common layout: the no-barcode panel and
   * separator are shown, and the barcode, activate button and waiver group are hidden. Each state
   * then adjusts texts and visibility from that base, so a state that sets nothing keeps the reset
   * layout.
   */
  private fun updateTicketViews(event: TicketWalletEventData, ticket: TicketWalletSingleTicketData, barcodeState: BarcodeState) {
    if (Ticketing.supportBarcode) {
      requireView().findViewById<View>(R.id.tickets_wallet_no_barcode).visibility = View.VISIBLE
      requireView().findViewById<View>(R.id.tickets_wallet_barcode_container).visibility = View.GONE
      requireView().findViewById<View>(R.id.tickets_wallet_activate_ticket_button).visibility = View.GONE
      requireView().findViewById<View>(R.id.tickets_wallet_no_barcode_title).visibility = View.VISIBLE
      requireView().findViewById<View>(R.id.ticket_separator_group).visibility = View.VISIBLE
      requireView().findViewById<View>(R.id.tickets_wallet_waiver_group).visibility = View.GONE

      val ticketsRemaining = requireView().findViewById<TextView>(R.id.ticket_indexing_text)
      // The n of m label appears only when the event holds more than one ticket. INVISIBLE keeps
      // its space in the layout.
      if (event.tickets.size > 1) {
        requireView().findViewById<TextView>(R.id.ticket_indexing_text).text =
          getString(R.string.ticket_availability_subtitle, ticketPosition + 1, event.tickets.size)
        ticketsRemaining.visibility = View.VISIBLE
      } else {
        ticketsRemaining.visibility = View.INVISIBLE
      }

      // Lets links in the waiver title be tapped.
      requireView().findViewById<TextView>(R.id.tickets_wallet_waiver_title).movementMethod = LinkMovementMethod.getInstance()

      when (barcodeState) {
        BarcodeState.BARCODE_PENDING -> {
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text = getString(R.string.ticket_pending)
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text = getString(R.string.ticket_pending_subtitle, ticket.barcodeVisibilityWindow)
        }
        // An activated ticket shows the activate button. Its click handler is set by renderTicket
        // after this call.
        BarcodeState.BARCODE_ACTIVATED -> {
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).visibility = View.GONE
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text = getString(R.string.ticket_barcode_available)
          requireView().findViewById<View>(R.id.tickets_wallet_activate_ticket_button).visibility = View.VISIBLE
        }
        // This state renders the barcode itself. QR codes use the QR dimensions with no margin,
        // and every other format is drawn as CODE_128 with a 16dp top margin. With a null barcode
        // the image and text keep their previous content, but the container is still shown.
        BarcodeState.BARCODE_HIDDEN -> {
          val type = Ticketing.barcodeFormat
          val barcodeFormat: BarcodeFormat
          val width: Int
          val height: Int
          val margin: Int
          when (type) {
            BarcodeType.QR_CODE -> {
              barcodeFormat = BarcodeFormat.QR_CODE
              width = resources.getDimensionPixelSize(R.dimen.qrBarcodeWidth)
              height = resources.getDimensionPixelSize(R.dimen.qrBarcodeHeight)
              margin = 0
            }
            else -> {
              barcodeFormat = BarcodeFormat.CODE_128
              width = resources.getDimensionPixelSize(R.dimen.codeBarcodeWidth)
              height = resources.getDimensionPixelSize(R.dimen.codeBarcodeHeight)
              margin = systemDpToPx(16)
            }
          }
          ticket.barcode?.let { barcode ->
            val barcodeBitmap = BarcodeEncoder().encodeBitmap(barcode, barcodeFormat, width, height)
            val barcodeView = requireView().findViewById<ImageView>(R.id.tickets_wallet_barcode)
            (barcodeView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin
            requireView().findViewById<ImageView>(R.id.tickets_wallet_barcode).setImageDrawable(BitmapDrawable(resources, barcodeBitmap))
            requireView().findViewById<TextView>(R.id.tickets_wallet_barcode_text).text = barcode
          }
          requireView().findViewById<View>(R.id.tickets_wallet_no_barcode).visibility = View.GONE
          requireView().findViewById<View>(R.id.tickets_wallet_barcode_container).visibility = View.VISIBLE
        }
        BarcodeState.EXPIRED -> {
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text = getString(R.string.ticket_expired)
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text = getString(R.string.ticket_expired_subtitle)
        }
        BarcodeState.CANCELLED -> {
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text = getString(R.string.ticket_cancelled)
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text = getString(R.string.ticket_cancelled_subtitle)
        }
        BarcodeState.SEASON_SOLD -> {
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text = getString(R.string.ticket_season_sold)
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text = getString(R.string.ticket_season_sold_subtitle)
        }
        // Both waiver states replace the no-barcode panel with the waiver group, and the button
        // opens the waiver dialog.
        BarcodeState.WAIVER_REQUIRED -> {
          requireView().findViewById<View>(R.id.tickets_wallet_no_barcode).visibility = View.GONE
          requireView().findViewById<View>(R.id.tickets_wallet_waiver_group).visibility = View.VISIBLE
          requireView().findViewById<TextView>(R.id.tickets_wallet_waiver_title).text = getString(R.string.ticket_waiver_required)
          requireView().findViewById<Button>(R.id.complete_button).apply {
            text = getString(R.string.ticket_complete_waiver)
            setOnClickListener {
              showWaiverDialog()
            }
          }
        }
        BarcodeState.WAIVER_INVALID -> {
          requireView().findViewById<View>(R.id.tickets_wallet_no_barcode).visibility = View.GONE
          requireView().findViewById<View>(R.id.tickets_wallet_waiver_group).visibility = View.VISIBLE
          requireView().findViewById<TextView>(R.id.tickets_wallet_waiver_title).text = getString(R.string.ticket_waiver_invalid)
          requireView().findViewById<Button>(R.id.complete_button).apply {
            text = getString(R.string.ticket_complete_new_waiver)
            setOnClickListener {
              showWaiverDialog()
            }
          }
        }
        BarcodeState.ERROR -> {
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_title).text = getString(R.string.ticket_error)
          requireView().findViewById<TextView>(R.id.tickets_wallet_no_barcode_subtitle).text = getString(R.string.ticket_error_subtitle)
        }
        else -> Unit
      }
    } else {
      // Without barcode support, none of the status sections are shown.
      requireView().findViewById<View>(R.id.tickets_wallet_no_barcode).visibility = View.GONE
      requireView().findViewById<View>(R.id.tickets_wallet_barcode_container).visibility = View.GONE
      requireView().findViewById<View>(R.id.tickets_wallet_activate_ticket_button).visibility = View.GONE
      requireView().findViewById<View>(R.id.tickets_wallet_no_barcode_title).visibility = View.GONE
      requireView().findViewById<View>(R.id.ticket_separator_group).visibility = View.GONE
      requireView().findViewById<View>(R.id.tickets_wallet_waiver_group).visibility = View.GONE
    }
  }

  /**
   * Rendering runs on every ticket emission and again from onCreateOptionsMenu. Click listeners
   * are reassigned each time and capture the ticket from that render.
   */
  private fun renderTicket(ticket: TicketWalletSingleTicketData) {
    transferMenuItem?.isVisible = ticket.transferable ?: false

    requireView().findViewById<TextView>(R.id.ticket_header_ticket_type).text = if (ticket.isSeasonTicket) getString(R.string.season_ticket) else ticket.priceClass ?: getString(R.string.tickets_wallet_default_title)
    requireView().findViewById<TextView>(R.id.ticket_event).text = ticket.eventName
    val year = ticket.year
    // A season ticket with a year shows a span: year 2023 gives 2023 and 2024. Otherwise the venue
    // name is shown.
    requireView().findViewById<TextView>(R.id.ticket_venue).text = if (ticket.isSeasonTicket && year != null) requireContext().getString(R.string.ticket_historic_title, year, year + 1) else ticket.sourceSystemVenueName

    // Season tickets hide the start date, and a null start date gives empty text. timeFormat
    // prints times such as 7:30PM.
    requireView().findViewById<TextView>(R.id.start_date).apply {
      visibility = if (ticket.isSeasonTicket) View.GONE else View.VISIBLE
      text = ticket.startDate?.let { date ->
        val dateFormat = SimpleDateFormat("EEEE dd'${date.ordinalSuffix()}' MMMM yyyy")
        val timeFormat = SimpleDateFormat("h:mmaa")
        getString(R.string.ticket_datetime, dateFormat.format(date), timeFormat.format(date))
      }.orEmpty()
    }

    // Missing seat details show a dash.
    requireView().findViewById<TextView>(R.id.ticket_area).text = ticket.areaName ?: "-"
    requireView().findViewById<TextView>(R.id.ticket_block).text = ticket.blockReference ?: "-"
    requireView().findViewById<TextView>(R.id.ticket_row).text = ticket.seatRow ?: "-"
    requireView().findViewById<TextView>(R.id.ticket_seat).text = ticket.seatNumber ?: "-"

    // The gate value, its label and its separator share one visibility, so the row is shown whole
    // or not at all.
    val isEntranceGateSet = !ticket.entranceGate.isNullOrEmpty()
    requireView().findViewById<TextView>(R.id.entrance_gate).apply {
      text = ticket.entranceGate
      setVisible(isEntranceGateSet)
    }
    requireView().findViewById<TextView>(R.id.ticket_entrance_label).setVisible(isEntranceGateSet)
    requireView().findViewById<View>(R.id.entranceSeparator).setVisible(isEntranceGateSet)

    // An unknown status string makes valueOf throw, which maps to ERROR.
    val ticketStatus = try {
      // A ticket can exist before the barcode becomes visible. Some states are
      // only shown if we are within the visibility window.
      // Otherwise the ticket is shown as hidden.
      BarcodeState.valueOf(ticket.status)
    } catch (e: IllegalArgumentException) {
      BarcodeState.ERROR
    }

    // The visibility window, in hours, is subtracted from the start. A 19:00 start with a 3-hour
    // window gives 16:00, and thresholdPassed becomes true once now is after that. No start date
    // counts as not passed.
    val thresholdPassed = ticket.startDate?.let { date ->
      val cal = Calendar.getInstance().apply {
        time = date
        add(Calendar.HOUR, -ticket.barcodeVisibilityWindow)
      }
      cal.time.before(Date())
    } ?: false

    // Before the threshold, EXPIRED, ERROR and BARCODE_ACTIVATED are rendered as BARCODE_HIDDEN.
    // Other states pass through unchanged, and after the threshold every state does.
    val calculatedStatus = when {
      thresholdPassed -> ticketStatus
      else -> when (ticketStatus) {
        BarcodeState.EXPIRED -> BarcodeState.BARCODE_HIDDEN
        BarcodeState.ERROR -> BarcodeState.BARCODE_HIDDEN
        BarcodeState.BARCODE_ACTIVATED -> BarcodeState.BARCODE_HIDDEN
        else -> ticketStatus
      }
    }

    updateTicketViews(event, ticket, calculatedStatus)

    // The activation dialog is stored in dialog without dismissing an earlier one. Send does not
    // close it; the info or error dialog shown for the result does. The forward-code note appears
    // only when pendingTransfers is true.
    requireView().findViewById<AppCompatButton>(R.id.tickets_wallet_activate_ticket_button).setOnClickListener {
      val dialogContentView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_activate_code, null, false)

      val forwardCodeNote = dialogContentView.findViewById<TextView>(R.id.forwardcode_note)
      forwardCodeNote?.visibility = if (ticket.pendingTransfers == true) View.VISIBLE else View.GONE
      val close = dialogContentView.findViewById<AppCompatButton>(R.id.btn_close)
      close?.setOnClickListener { dialog?.dismiss() }
      val send = dialogContentView.findViewById<AppCompatButton>(R.id.btn_send)
      send?.setOnClickListener { viewModel.activateTicket(ticket.id) }

      dialog = AlertDialog.Builder(requireContext()).setView(dialogContentView).show()
    }

    requireView().findViewById<TextView>(R.id.add_event_to_calendar).apply {
      visibility = if (ticket.isSeasonTicket) View.GONE else View.VISIBLE
      setOnClickListener {
        // End times are added only when a start date exists. Without one, the calendar entry
        // carries the title only.
        val intent = Intent(Intent.ACTION_INSERT).apply {
          data = CalendarContract.Events.CONTENT_URI
          putExtra(CalendarContract.Events.TITLE, ticket.eventName)
          ticket.startDate?.let { startDate ->
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.time)
            ticket.endDate?.let { endDate ->
              putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.time)
            } ?: run {
              // default to a two hour event
              putExtra(CalendarContract.EXTRA_EVENT_END_TIME, startDate.time.plus(7200000))
            }
          }
        }
        startActivity(Intent.createChooser(intent, getString(R.string.ticket_add_to_calendar)))
      }
    }

    // A missing client config counts as NFC passes being disabled.
    val canShowWalletButton = Ticketing.clientConfig?.nfcPassEnabled ?: false

    requireView().findViewById<MaterialButton>(R.id.add_to_google_wallet_btn).apply {
      visibility = when {
        // the wallet button is only shown for usable barcodes when NFC passes are enabled
        calculatedStatus == BarcodeState.CANCELLED -> View.GONE
        calculatedStatus == BarcodeState.EXPIRED -> View.GONE
        calculatedStatus == BarcodeState.WAIVER_REQUIRED -> View.GONE
        calculatedStatus == BarcodeState.WAIVER_INVALID -> View.GONE
        calculatedStatus == BarcodeState.BARCODE_HIDDEN -> View.GONE
        calculatedStatus == BarcodeState.ERROR -> View.GONE
        !canShowWalletButton -> View.GONE
        else -> View.VISIBLE
      }

      // The click is handled in the view model, whose result comes back through uiEvents to
      // handleNFCPassEvent.
      setOnClickListener {
        viewModel.onAddToGoogleWalletClick(ticket)
      }
    }

    // The waiver button shows only when the client config requires waivers and the state is not a
    // waiver, hidden or error state. CANCELLED and EXPIRED still show it.
    val waiverRequired = Ticketing.clientConfig?.ticketWaiverRequired ?: false

    requireView().findViewById<Button>(R.id.waiver_button).apply {
      visibility = when {
        calculatedStatus == BarcodeState.WAIVER_REQUIRED -> View.GONE
        calculatedStatus == BarcodeState.WAIVER_INVALID -> View.GONE
        calculatedStatus == BarcodeState.BARCODE_HIDDEN -> View.GONE
        calculatedStatus == BarcodeState.ERROR -> View.GONE
        !waiverRequired -> View.GONE
        else -> View.VISIBLE
      }
      setOnClickListener {
        showWaiverDialog()
      }
    }
  }

  /**
   * Reads the arguments written by newInstance and finishes the host activity when the event or
   * the ticket is missing. The screen view label comes from the raw status string, and is null for
   * states other than activated, pending and expired.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (arguments?.get("EVENT") != null) {
      event = arguments?.get("EVENT") as TicketWalletEventData
    } else {
      activity?.finish()
    }

    if (arguments?.get("TICKET") != null) {
      val ticket = arguments?.get("TICKET") as TicketWalletSingleTicketData
      // Without a POSITION key, ticketPosition stays 0.
      if (arguments?.containsKey("POSITION") == true) {
        ticketPosition = arguments?.getInt("POSITION") ?: 0
      }

      val screenView = "Tickets - Ticket"
      Ticketing.sendScreenView(screenView, requireActivity(), ticket.id, when (ticket.status) {
        BarcodeState.BARCODE_ACTIVATED.name -> { "Available" }
        BarcodeState.BARCODE_PENDING.name -> { "Pending" }
        BarcodeState.EXPIRED.name -> { "Expired" }
        else -> { null }
      })

      // The view model must be bound here, before onViewCreated subscribes to it. loadElraTec
      // fills elraTecName, which shareTicket uses for the share subject.
      bindViewModel(ticket)
      viewModel.loadElraTec()
    } else {
      activity?.finish()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_ticket, container, false)
  }

  /**
   * The menu can be created after the ticket was first rendered. The current ticket is therefore
   * rendered again so that transferable applies to the new menu item.
   */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_ticket_activate, menu)
    transferMenuItem = menu.findItem(R.id.transfer_action)
    viewModel.ticket.value?.let { renderTicket(it) }
    super.onCreateOptionsMenu(menu, inflater)
  }

  /**
   * The transfer action requests a transfer code through activateTicket.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.transfer_action -> {
        activateTicket()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The options menu is contributed only while this fragment is resumed; onResume turns it back
   * on.
   */
  override fun onPause() {
    super.onPause()
    setHasOptionsMenu(false)
  }

  override fun onResume() {
    super.onResume()
    setHasOptionsMenu(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    observeViewModel()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
