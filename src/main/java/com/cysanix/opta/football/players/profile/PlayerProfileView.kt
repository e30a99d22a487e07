/*
 * Renders one player's profile card. Setting player passes the model to a lazily created
 * presenter, which writes formatted strings back into this view's overridden properties. Each
 * property setter pushes its value into a widget from the inflated layout, showing "-" for null,
 * and then stores it. The four detail rows reuse one row layout, so init fills each row's label
 * once and the setters fill only its value.
 */
package com.cysanix.opta.football.players.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.players.R

class PlayerProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IPlayerProfileView {

    /**
     * Created on first access, which is the first time player is assigned, after init has inflated
     * the layout.
     */
    private val presenter: PlayerProfilePresenter by lazy {
        PlayerProfilePresenter(this)
    }

    /**
     * Property initializers assign the backing field directly without running the custom setter,
     * so no widget lookup happens before init inflates the layout.
     */
    override var playerId: String? = null
        set(value) {
            // A null id skips loading and leaves any image already in the view untouched.
            // Otherwise the id is formatted into the image URL string resource.
            if (value != null) {
                ICNetwork.getImageLoader()
                    .load(context.getString(R.string.opta__player_image_url, value))
                    .into(findViewById<ImageView>(R.id.opta__player_iv))
            }

            field = value
        }

    override var name: String? = null
        set(value) {
            findViewById<AppCompatTextView>(R.id.opta__player_name_tv).text = value ?: "-"
            field = value
        }

    override var position: String? = null
        set(value) {
            findViewById<TextView>(R.id.opta__player_position_tv).text = value ?: "-"
            field = value
        }

    override var number: String? = null
        set(value) {
            findViewById<TextView>(R.id.opta__shirt_number_tv).text = value ?: "-"
            field = value
        }

    override var dob: String? = null
        set(value) {
            // The value view is looked up inside its own row container because every row shares
            // the same child ids.
            findViewById<View>(R.id.opta__player_dob_layout)
                .findViewById<TextView>(R.id.opta__player_profile_row_value).text = value ?: "-"
            field = value
        }

    override var nationality: String? = null
        set(value) {
            findViewById<View>(R.id.opta__player_nationality_layout)
                .findViewById<TextView>(R.id.opta__player_profile_row_value).text = value ?: "-"
            field = value
        }

    override var height: String? = null
        set(value) {
            findViewById<View>(R.id.opta__player_height_layout)
                .findViewById<TextView>(R.id.opta__player_profile_row_value).text = value ?: "-"
            field = value
        }

    override var weight: String? = null
        set(value) {
            findViewById<View>(R.id.opta__player_weight_layout)
                .findViewById<TextView>(R.id.opta__player_profile_row_value).text = value ?: "-"
            field = value
        }

    var player: Player? = null
        set(value) {
            // The presenter fills the view properties before the backing field is assigned. A null
            // player leaves all displayed values as they were.
            presenter.onPlayerSet(value)
            field = value
        }

    init {
        // Inflation must come first, since every lookup below and in the setters searches this
        // view's inflated children.
        View.inflate(context, R.layout.opta__player_profile, this)
        findViewById<View>(R.id.opta__player_dob_layout)
            .findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_dob)
        findViewById<View>(R.id.opta__player_nationality_layout)
            .findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_nationality)
        findViewById<View>(R.id.opta__player_height_layout)
            .findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_height)
        findViewById<View>(R.id.opta__player_weight_layout)
            .findViewById<TextView>(R.id.opta__player_profile_row_label).text =
            context.getString(R.string.ic_player_profile_weight)
    }
}
