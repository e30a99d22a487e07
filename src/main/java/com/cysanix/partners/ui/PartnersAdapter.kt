/*
 * Shows partners as a list of cards, one row layout inflated per holder. Setting the list redraws
 * every row. Each row fills its name, title, divider and image from one partner, and a tap on its
 * card sends that partner's url to the optional listener.
 */
package com.cysanix.partners.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cysanix.network.core.Network
import com.cysanix.partners.R
import com.cysanix.partners.data.model.Partner

import kotlinx.android.synthetic.main.ic_partners__layout_partner_rv_item.view.*

class PartnersAdapter(
    private val onPartnerClickedListener: OnPartnerClickedListener?
) : RecyclerView.Adapter<PartnersAdapter.PartnerViewHolder>() {

    // Assigning a list, even the same or an empty one, rebinds every row, because no per-item
    // changes are reported.
    var partners: List<Partner> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = partners.size

    override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) {
        holder.bind(partners[position], onPartnerClickedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder =
        PartnerViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.ic_partners__layout_partner_rv_item, parent, false)
        )

    class PartnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            partner: Partner,
            listener: OnPartnerClickedListener?
        ) {
            setName(partner.name)
            setDivider(partner.name, partner.title)
            setTitle(partner.title)
            setImage(partner.imageUrl)

            // The url is passed on as it is, even when null, and the listener decides what to do
            // with it.
            itemView.ic_partners__cardView.setOnClickListener { listener?.onPartnerClicked(partner.url) }
        }

        // The divider shows when at least one of name or title exists and is gone only when both
        // are null; for example, a null name with the title "CEO" keeps it visible.
        private fun setDivider(name: String?, title: String?) {
            itemView.ic_partners__partnerDivider.visibility = if (name != null || title != null) View.VISIBLE else View.GONE
        }

        private fun setImage(imageUrl: String?) {
            // A null URL starts no load: it cancels the row's earlier load and clears the image.
            Network.getImageLoader(itemView.context).load(imageUrl).into(itemView.ic_partners__imageView)
        }

        // A null name hides the view, so a recycled row shows no stale name; the safe calls make a
        // missing view a no-op.
        private fun setName(name: String?) {
            name?.let {
                itemView.ic_partners__partnerNameTv?.apply {
                    visibility = View.VISIBLE
                    text = it
                }
            } ?: run {
                itemView.ic_partners__partnerNameTv?.visibility = View.GONE
            }
        }

        private fun setTitle(title: String?) {
            // A null title becomes empty text, which clears any title left from the row's previous
            // partner while the view stays visible.
            itemView.ic_partners__partnerTitleTv.text = title ?: ""
        }
    }

    interface OnPartnerClickedListener {
        fun onPartnerClicked(url: String?)
    }
}
