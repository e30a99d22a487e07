/*
 * Loads articles and poll results for the Bridge UI and publishes them as LiveData. Each fetch
 * first gets a bearer token from BridgeUi, then calls the content API on the io scheduler and
 * observes on the ui scheduler. The resulting Single is wrapped in an Observable driven by a
 * ResourceLoader. Every emitted Resource is merged into the one BridgeViewState under the caller's
 * key, so articles and polls share one map and a later result for the same key replaces the
 * earlier one. Subscriptions are added to the inherited disposables.
 */
package app.bridge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bridge.api.BridgeContentApi
import app.core.resource.Resource
import app.core.resource.ResourceLoader
import auth.bearerHeader
import com.belralin.icutils.utils.DisposableViewModel
import com.cysanix.bridge.core.domain.models.BridgePollType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.Single
import logging.Logger
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

internal class ArticleViewModel(
    private val bridgeRepository: BridgeContentApi,
    private val io: Scheduler,
    private val ui: Scheduler
) : DisposableViewModel() {

    /**
     * Starts with an empty state (content null) so requireState finds a value; afterwards only
     * non-null states are assigned.
     */
    private val viewState = MutableLiveData(BridgeViewState())

    fun getViewState(): LiveData<BridgeViewState> = viewState

    fun fetchArticle(
        key: String,
        clientId: String,
        articleId: String,
        section: String?,
        includeDrafts: Boolean,
        includeMeta: Boolean = true
    ) {
        // The token lookup runs now, not on subscribe: if BridgeUi has no auth handler, this
        // throws AuthHandlerNotSetException to the caller instead of reaching onError.
        val call = authenticatedCall { authToken ->
            bridgeRepository.getCmsArticle(
                clientId,
                articleId,
                authToken,
                section,
                includeDrafts,
                includeMeta
            )
        }
            .subscribeOn(io)
            .observeOn(ui)
            .let { Observable.create(ArticleObservableOnSubscribe(it)) }
        // Errors are only logged, so the state keeps the last Resource emitted for this key.
        call.subscribeBy(
            onError = Logger::e,
            onNext = {
                viewState.value = requireState().withArticle(key, it)
            }).addTo(disposables)
    }

    fun fetchPoll(
        clientId: String,
        key: String,
        pollId: String?,
        filters: Map<String, List<String>>?,
        pollType: BridgePollType?
    ) {
        val call = authenticatedCall { authToken ->
            bridgeRepository.getArticlesByPollType(
                clientId,
                authToken,
                pollId,
                filters,
                pollType
            )
        }
            .subscribeOn(io)
            .observeOn(ui)
            .let { Observable.create(PollObservableOnSubscribe(it)) }
        call.subscribeBy(
            onError = Logger::e,
            onNext = {
                viewState.value = requireState().withArticle(key, it)
            }).addTo(disposables)
    }

    /**
     * Maps the token to a bearer header before passing it to call, so API methods receive the
     * header value rather than the raw token.
     */
    private fun <T> authenticatedCall(call: (String) -> Single<T>): Single<T> =
        BridgeUi.requireAuthToken()
            .map { bearerHeader(it) }
            .flatMap(call)

    private fun requireState() =
        requireNotNull(viewState.value)

    private class ArticleObservableOnSubscribe<T>(
        val single: Single<T>,
        val data: T? = null
    ) : ObservableOnSubscribe<Resource<T>> {

        // Creates a new loader for each subscriber, each fetching from the same single with the
        // given seed data (null by default).
        override fun subscribe(emitter: ObservableEmitter<Resource<T>>) {
            ArticleEmitterSubscriber(data = data, emitter = emitter)
        }

        private inner class ArticleEmitterSubscriber(
            data: T?,
            emitter: ObservableEmitter<Resource<T>>
        ) : ResourceLoader<T>(data = data, emitter = emitter) {
            override fun fetchData(): Single<T> = single
        }
    }

    private class PollObservableOnSubscribe<T>(
        val single: Single<T>,
        val data: T? = null
    ) : ObservableOnSubscribe<Resource<T>> {

        override fun subscribe(emitter: ObservableEmitter<Resource<T>>) {
            PollEmitterSubscriber(data = data, emitter = emitter)
        }

        private inner class PollEmitterSubscriber(
            data: T?,
            emitter: ObservableEmitter<Resource<T>>
        ) : ResourceLoader<T>(data = data, emitter = emitter) {
            override fun fetchData(): Single<T> = single
        }
    }
}
