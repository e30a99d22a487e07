/*
 * Binds a FAQ header row by putting the header's text into its title view.
 */
package faq

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.settings.core.model.FaqHeader

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(header: FaqHeader) {
        itemView.findViewById<TextView>(R.id.header_title_tv).text = header.header
    }
}
