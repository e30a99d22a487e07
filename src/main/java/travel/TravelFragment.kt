/*
 * Shows a stadium travel screen built from the arguments that newInstance packs: a list of
 * TravelInfo cards and one TravelData with coordinates, stadium name and an optional backdrop
 * image. onViewCreated records a screen view, fills the card container, then binds the title,
 * backdrop and map button. Tapping the map button posts a tracking event and opens a geo URI in
 * the maps app named by a string resource. If no such app is installed, a toast appears instead.
 * The argument keys are private, so newInstance is the way to supply the data.
 */
package travel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.travel.TravelData
import app.travel.TravelInfo
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.network.core.ICNetwork
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen
import kotlinx.android.synthetic.main.fragment_travel.*
import travel.res.R

class TravelFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_travel, container, false)

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen()
        // Missing arguments give null here; showTravelInfo then only clears the cards, and
        // bindTravelData binds nothing.
        showTravelInfo(arguments?.getParcelableArrayList(TRAVEL_INFO_EXTRA))
        bindTravelData(arguments?.getParcelable(TRADE_DATA_EXTRA))
    }

    /**
     * The stadium name is encoded into the query, so spaces survive. For example, 51.5, -0.4 and
     * "Main Stand" give geo:51.5,-0.4?q=Main%20Stand.
     */
    private fun geoUri(latitude: Float, longitude: Float, stadiumName: String) =
        Uri.parse("geo:$latitude,$longitude?q=${Uri.encode(stadiumName)}")

    private fun launchMaps(uri: Uri) {
        Tracker.broadcaster.post(BroadcastEvent(
            "stadium_location", 
            "button_pressed",
            "GOOGLE MAPS",
            "",
            0.0
        ))

        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Pinning one package means a device without that app throws
            // ActivityNotFoundException, even if another app handles geo URIs.
            intent.setPackage(getString(R.string.ic_travel_maps_package))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If the fragment is already detached, there is no context and the toast is skipped.
            context?.let {
                ViewUtils.showToast(it, getString(R.string.ic_travel_maps_error))
            }
        }
    }

    private fun bindTravelData(travelData: TravelData?) {
        travelData?.let {
            setupMapButton(it.lat, it.lng, it.stadiumName)

            // A null or zero id leaves the backdrop as the layout defines it, since zero is not a
            // valid resource id.
            it.defaultImage
                ?.takeIf { res -> res != 0 }
                ?.let { someBannerRes ->
                    ICNetwork.getImageLoader()
                        .load(someBannerRes)
                        .into(stadiumBackdrop)
                }

            travelScreenTitle.text = it.stadiumName
        }
    }

    private fun showTravelInfo(travelInfo: ArrayList<TravelInfo>?) {
        // Clearing first means binding again replaces the cards instead of adding a second set.
        resourceTravelCards.removeAllViews()

        travelInfo?.forEach {
            // Each TravelInfo becomes one card, added in list order.
            resourceTravelCards
                ?.addView(
                    TravelInfoView(requireContext())
                        .apply { bind(it.title, it.body) }
                )
        }
    }

    private fun setupMapButton(latitude: Float, longitude: Float, stadiumName: String) {
        // The click lambda captures the coordinates and name passed at bind time.
        stadiumMapButton
            ?.apply {
                setOnClickListener {
                    launchMaps(geoUri(latitude, longitude, stadiumName))
                }
            }
    }

    private fun trackScreen() {
        Tracker.broadcaster.post(
            BroadcastScreenView(
                Screen("Travel"),
                activity = activity
            )
        )
    }

    companion object {
        private const val TRAVEL_INFO_EXTRA = "TRAVEL_INFO_EXTRA"
        private const val TRADE_DATA_EXTRA = "TRADE_DATA_EXTRA"

        /**
         * Both values are stored in the arguments Bundle, so they survive the system recreating
         * the fragment.
         */
        fun newInstance(travelInfo: ArrayList<TravelInfo>, travelData: TravelData): TravelFragment {
            val fragment = TravelFragment()

            val arguments = Bundle()
            arguments.putParcelableArrayList(TRAVEL_INFO_EXTRA, travelInfo)
            arguments.putParcelable(TRADE_DATA_EXTRA, travelData)
            fragment.arguments = arguments

            return fragment
        }
    }
}
