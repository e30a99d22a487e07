/*
 * Shows the match's related articles in a vertical list. It shares the MatchViewModel held by its
 * parent fragment: onCreate fetches it, and onViewCreated observes relatedArticles. Each emission
 * builds a fresh adapter over the new list. A tapped row calls the view model's openArticle with
 * the String the view holder passes.
 */
package app.related

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.ArticleViewHolder
import app.garremex.MatchViewModel
import com.cysanix.football.watford.R
import news.feed.CmsArticleItem

/**
 * The match centre's related tab: the articles tagged with the match, from the parent's
 * MatchViewModel; a tap opens the article.
 */
class RelatedArticlesFragment : Fragment() {

    /**
     * Set in onCreate, which runs before onViewCreated uses it.
     */
    private lateinit var viewModel: MatchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the parent fragment returns the same instance the parent and its other
        // children get. With no parent fragment, requireNotNull throws IllegalArgumentException.
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(MatchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_related_articles, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.relatedRecyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        // viewLifecycleOwner removes the observer when the view is destroyed, so updates stop with
        // the view. A null list is shown as empty.
        viewModel.relatedArticles.observe(viewLifecycleOwner, Observer { articles ->
            list.adapter = Adapter(articles.orEmpty(), viewModel::openArticle)
        })
    }

    /**
     * Holds one fixed list; new data arrives as a new adapter.
     */
    private class Adapter(
        private val articles: List<CmsArticleItem>,
        private val onArticleClicked: (String) -> Unit
    ) : RecyclerView.Adapter<ArticleViewHolder>() {
        override fun getItemCount() = articles.size

        /**
         * Inflates with attachToParent false because the RecyclerView adds the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ArticleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cms_article, parent, false))

        override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) =
            holder.bind(articles[position], onArticleClicked)
    }
}
