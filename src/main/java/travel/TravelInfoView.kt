/*
 * A LinearLayout card that inflates view_travel_card into itself when constructed. bind then sets
 * its title and body text; TravelFragment adds one card per TravelInfo.
 */
package travel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_travel_card.view.*
import travel.res.R

class TravelInfoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_travel_card, this)
    }

    fun bind(title: String, body: String) {
        travelCardTitle.setText(title)
        travelCardBody.setText(body)
    }
}
