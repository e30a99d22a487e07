/*
 * Fills a news card with one CmsArticleItem's hero image, category, date and title, and passes the
 * article's id to a callback when the card is tapped.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.football.watford.R
import app.imageloader.ImageSource
import app.imageloader.loadUrl
import news.feed.CmsArticleItem

class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(uiModel: CmsArticleItem, onArticleClicked: (String) -> Unit) {
        this.itemView.findViewById<CardView>(R.id.cardView)?.setOnClickListener {
            onArticleClicked(uiModel.id)
        }

        // Unlike the other lookups, this one has no safe call, so any layout bound here must
        // contain heroMediaImageView or binding throws.
        this.itemView.findViewById<ImageView>(R.id.heroMediaImageView).loadUrl(
            uiModel.heroMedia,
            ImageSource.LocalImageSource.Resource(R.drawable.news_placeholder)
        )

        this.itemView.findViewById<TextView>(R.id.categoryTextView)?.text = uiModel.category
        this.itemView.findViewById<TextView>(R.id.dateTextView)?.text = uiModel.date
        this.itemView.findViewById<TextView>(R.id.titleTextView)?.text = uiModel.title
    }
}
