/*
 * Stand-in for what the Kotlin Android Extensions plugin generated for the layout
 * ic_partners__layout_partner_rv_item (the plugin is gone from Kotlin 2.x): a property per view id,
 * looked up in the receiver view. Only the ids the code reads.
 */
package kotlinx.android.synthetic.main.ic_partners__layout_partner_rv_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cysanix.partners.R

val View.ic_partners__cardView: View get() = findViewById(R.id.ic_partners__cardView)
val View.ic_partners__partnerDivider: View get() = findViewById(R.id.ic_partners__partnerDivider)
val View.ic_partners__imageView: ImageView get() = findViewById(R.id.ic_partners__imageView)
val View.ic_partners__partnerNameTv: TextView? get() = findViewById(R.id.ic_partners__partnerNameTv)
val View.ic_partners__partnerTitleTv: TextView get() = findViewById(R.id.ic_partners__partnerTitleTv)
