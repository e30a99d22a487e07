/*
 * Builds the travel screen's content from app resources. It supplies a header with fixed lat and
 * lng values, a bundled drawable and the stadium name string, plus a list of title and body pairs.
 * Nothing is cached, so each call reads the resources again and returns new objects. String
 * lookups follow the current configuration of the given Resources.
 */
package app.travel2

import android.content.res.Resources
import app.travel.TravelData
import app.travel.TravelInfo
import com.cysanix.football.watford.R

class TravelContentProvider(private val resources: Resources) {

    fun getHeader(): TravelData {
        return TravelData(
            imageUrl = "",
            lat = 51.649754F,
            lng = -0.401348F,
            defaultImage = R.drawable.travel_header,
            stadiumName = resources.getString(R.string.travel_stadium_name)
        )
    }

    /**
     * Returns nine entries in fixed order, each pairing travel_N_title with travel_N_body for N
     * from 1 to 9. Adding an entry needs its two strings and one more TravelInfo here.
     */
    fun getTravelItems(): ArrayList<TravelInfo> {
        return arrayListOf(
            TravelInfo(
                resources.getString(R.string.travel_1_title),
                resources.getString(R.string.travel_1_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_2_title),
                resources.getString(R.string.travel_2_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_3_title),
                resources.getString(R.string.travel_3_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_4_title),
                resources.getString(R.string.travel_4_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_5_title),
                resources.getString(R.string.travel_5_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_6_title),
                resources.getString(R.string.travel_6_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_7_title),
                resources.getString(R.string.travel_7_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_8_title),
                resources.getString(R.string.travel_8_body)
            ),
            TravelInfo(
                resources.getString(R.string.travel_9_title),
                resources.getString(R.string.travel_9_body)
            )
        )
    }

}
