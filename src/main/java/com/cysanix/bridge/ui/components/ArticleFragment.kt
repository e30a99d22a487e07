/*
 * Shows one article as a scrolling list of content blocks, taking its ids, language and toolbar
 * mode from the fragment arguments. When the view is created, it sets up the list and toolbar,
 * starts observing the view model's state and then requests the article; pull-to-refresh repeats
 * the request. Each state update under the "articles" key drives the refresh spinner, the toolbar
 * (hero view, plain title or nothing), the list contents and screen tracking. Failure or empty
 * data shows a single error block. The hero view is rebuilt only when its block changes, and an
 * app bar offset listener feeds the hero renderer a collapse fraction.
 */
package com.cysanix.bridge.ui.components

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.belralin.icutils.utils.mutableLiveData
import com.belralin.icutils.utils.observeNonNull
import com.belralin.icutils.utils.setVisible
import com.belralin.icutils.utils.systemDpToPx
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.core.domain.models.getContentBlocks
import com.cysanix.bridge.core.domain.models.getHeroBlock
import com.cysanix.tracker.core.DeferredScreenTracker
import com.cysanix.tracker.core.models.Screen
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import app.bridge.ArticleViewModel
import app.bridge.ArticleViewModelFactory
import app.bridge.BridgeViewState
import ui.R
import app.core.resource.ResourceStatus
import app.decor.Padding
import app.decor.ViewTypeSpacingDecoration
import bridge.IcBridge
import bridge.blocks.BlockRenderers
import bridge.blocks.HeroBlockRenderer
import contentblock.ContentBlockAdapter as BridgeContentBlockAdapter
import theme.ThemeUtils
import tracking.deferredScreenTracker
import databinding.BridgeFragmentArticleBinding
import kotlin.math.abs

class ArticleFragment : Fragment() {
    private var _binding: BridgeFragmentArticleBinding? = null
    /**
     * Throws if read outside the window from onCreateView to onDestroyView, because onDestroyView
     * sets the backing field back to null.
     */
    private val binding get() = _binding!!

    /**
     * The factory gives the view model an IO scheduler for its work and the main thread scheduler
     * for delivering results.
     */
    private val viewModel: ArticleViewModel by viewModels(
        factoryProducer = {
            ArticleViewModelFactory(
                bridgeRepository = IcBridge.bridge,
                ioScheduler = Schedulers.io(),
                uiScheduler = AndroidSchedulers.mainThread()
            )
        }
    )

    private val toolbarState: ToolbarState by lazy {
        // Read first in onViewCreated. requireNotNull throws if the fragment was not created
        // through newInstance or the stored value is not a ToolbarState.
        requireNotNull(arguments?.getSerializable(TOOLBAR_STATE_KEY) as? ToolbarState)
    }

    private val screenTracker: DeferredScreenTracker = deferredScreenTracker()

    /**
     * Remembers the listener attached to the app bar so that renderHero can detach it before
     * attaching a new one. Without this, listeners would pile up each time the hero block changes.
     */
    private var heroOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BridgeFragmentArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In HIDDEN mode the app bar is removed from the layout. renderHero, the only code that
        // adds app bar listeners, runs only in HERO mode.
        if (toolbarState == ToolbarState.HIDDEN) {
            binding.root.removeView(binding.appBar)
        }

        setupRecycler()
        setupToolbar()
        // Observation starts before the first load, so the LOADING state from that load reaches
        // renderViewState and shows the spinner.
        observeViewModel()

        binding.bridgeFragmentSwipeRefresh.setOnRefreshListener {
            loadArticle()
        }
        loadArticle()
    }

    private fun observeViewModel() {
        viewModel.getViewState().observeNonNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun loadArticle() {
        // A missing article or client id becomes an empty string and is passed to the fetch
        // unchanged. A missing language stays null.
        val articleId = requireArguments().getString(ARTICLE_ID, "")
        val clientId = requireArguments().getString(CLIENT_ID, "")
        val language = requireArguments().getString(ARTICLE_LANGUAGE_KEY)

        // The result is stored under ID_KEY, the same key renderViewState reads back.
        viewModel.fetchArticle(
            key = ID_KEY,
            clientId = clientId,
            articleId = articleId,
            section = language,
            false
        )
    }

    private fun setupRecycler() = with(binding.bridgeFragmentRecycler) {
        // Gives list items a default vertical padding of 12 dp, converted to pixels.
        addItemDecoration(
            ViewTypeSpacingDecoration(
                defaultDecoration = Padding(
                    vertical = systemDpToPx(12)
                )
            )
        )
        layoutManager = LinearLayoutManager(context)
        adapter = BridgeContentBlockAdapter()
    }

    private fun setupToolbar() {
        // If the toolbar has no navigation icon, nothing is tinted. The tint comes from a theme
        // attribute, with white passed as the default.
        binding.toolbar.navigationIcon?.apply {
            setTint(ThemeUtils.getThemeColor(binding.toolbar.context, R.attr.navigationIconTint, Color.WHITE))
        }

        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    private fun renderViewState(viewState: BridgeViewState) {
        // If there is no entry for ID_KEY, the status is null and falls into the else branch,
        // leaving the screen as it is.
        val status = viewState.content?.get(ID_KEY)?.status
        when (status) {
            ResourceStatus.LOADING -> {
                binding.bridgeFragmentSwipeRefresh.isRefreshing = true
            }
            ResourceStatus.SUCCESS -> {
                val data = viewState.content[ID_KEY]?.data
                // A successful result with a null or empty list is shown as an error;
                // showErrorState also stops the spinner.
                if (data.isNullOrEmpty()) {
                    showErrorState()
                    return
                }

                binding.bridgeFragmentSwipeRefresh.isRefreshing = false
                // Only the first article in the result is shown and tracked.
                val article = data.firstOrNull()
                val blocks = article?.blocks.orEmpty()
                trackArticleScreen(article)

                when (toolbarState) {
                    ToolbarState.HERO -> {
                        // If no hero block is found, HERO mode renders nothing into the hero
                        // container.
                        blocks.getHeroBlock()?.also { block ->
                            renderHero(block)
                        }
                    }
                    ToolbarState.STANDARD -> {
                        binding.bridgeToolbarTitle.setVisible(true)
                        binding.bridgeToolbarTitle.text = blocks.getHeroBlock()?.title
                    }
                    ToolbarState.HIDDEN -> {}
                }

                // This cast depends on setupRecycler having installed this adapter type.
                val adapter = binding.bridgeFragmentRecycler.adapter as BridgeContentBlockAdapter
                adapter.submitList(blocks.getContentBlocks())
            }
            ResourceStatus.ERROR -> {
                showErrorState()
            }
            else -> {}
        }
    }

    private fun renderHero(block: ContentBlock) {
        // The container's tag holds the last rendered block, compared by equality. A repeated
        // success state with an equal block skips the rebuild and keeps the existing hero view and
        // listener.
        if (binding.bridgeFragmentHero.tag != block) {
            binding.bridgeFragmentHero.tag = block
            binding.bridgeFragmentHero.removeAllViews()
            heroOffsetListener?.let { binding.appBar.removeOnOffsetChangedListener(it) }
            heroOffsetListener = null
            val renderer = BlockRenderers.rendererFor(block)
            // For any other renderer type, the hero area stays empty and no offset listener stays
            // attached.
            if (renderer is HeroBlockRenderer) {
                // Publishes how far the app bar has collapsed, as a fraction of its scroll range
                val offsetCallback = mutableLiveData(0f)
                // For example, an offset of -150 with a scroll range of 300 gives 0.5. A fully
                // expanded bar, with offset 0, gives 0.
                val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    offsetCallback.value = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                }
                heroOffsetListener = listener
                binding.appBar.addOnOffsetChangedListener(listener)

                renderer.getContentView(
                    parent = binding.bridgeFragmentHero,
                    viewLifecycleOwner = viewLifecycleOwner,
                    verticalOffset = offsetCallback,
                    toolbarTitle = binding.bridgeToolbarTitle
                ).also {
                    binding.bridgeFragmentHero.addView(it)
                }
            }
        }
    }

    private fun showErrorState() {
        binding.bridgeFragmentSwipeRefresh.isRefreshing = false
        val adapter = binding.bridgeFragmentRecycler.adapter as BridgeContentBlockAdapter
        // Replaces the whole list with one error block, so any content shown before is dropped.
        adapter.submitList(listOf(ContentBlock.ErrorBlock()))
    }

    private fun trackArticleScreen(
        article: Article?
    ) {
        // A null article skips tracking. If the title is null, both the name and the description
        // fall back to the same string resource.
        article?.also {
            val screenId = it.articleId
            val screenName = article.title ?: getString(R.string.bridge_tracking_article_fallback_title)
            val path = article.title ?: getString(R.string.bridge_tracking_article_fallback_title)

            screenTracker.setScreen(
                Screen(
                    name = screenName,
                    contentId = screenId,
                    contentDescription = path,
                )
            )
        }
    }

    /**
     * HERO renders the hero block into a collapsing header, STANDARD shows the hero block's title
     * as toolbar text, and HIDDEN removes the app bar.
     */
    enum class ToolbarState {
        HERO, STANDARD, HIDDEN
    }

    companion object {
        private const val ID_KEY = "articles"
        private const val ARTICLE_ID = "articleId"
        private const val TOOLBAR_STATE_KEY = "TOOLBAR_STATE_KEY"
        private const val CLIENT_ID = "clientId"
        private const val ARTICLE_LANGUAGE_KEY = "language"

        /**
         * Writes the keys that loadArticle and toolbarState read back. A null language is stored
         * as is and reaches the fetch as a null section.
         */
        fun newInstance(
            articleId: String,
            clientId: String,
            language: String?,
            toolbarState: ToolbarState
        ) = ArticleFragment().apply {
            arguments = Bundle().apply {
                putString(ARTICLE_ID, articleId)
                putString(CLIENT_ID, clientId)
                putString(ARTICLE_LANGUAGE_KEY, language)
                putSerializable(TOOLBAR_STATE_KEY, toolbarState)
            }
        }
    }
}
