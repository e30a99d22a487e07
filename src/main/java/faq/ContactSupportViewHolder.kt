/*
 * Binds a contact-support row. It shows the description and the first support link, and a tap
 * passes the full link list, the subject and the build version to the FaqTracker.
 */
package faq

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.settings.core.model.FaqContactSupport

class ContactSupportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(
        header: FaqContactSupport,
        onSupportClickedListener: FaqTracker
    ) {
        itemView.findViewById<TextView>(R.id.support_description_text_view).text =
            header.description

        itemView.findViewById<TextView>(R.id.support_link_text_view).apply {
            // An empty link list shows an empty string here instead of throwing.
            text = header.supportLink.getOrElse(0) { "" }
            setOnClickListener {
                onSupportClickedListener.track(
                    header.supportLink,
                    header.supportEmailSubject,
                    header.buildVersion
                )
            }
        }
    }
}
