/*
 * Holds the player being shown and the first CMS article linked to them, each in its own LiveData.
 * loadPlayer publishes the player at once. When that player has a playerId, it also starts an Rx
 * request on ioScheduler, whose result arrives on uiScheduler into articleLiveData.
 */
package players

import androidx.lifecycle.MutableLiveData
import app.bridge.api.BridgeContentApi
import com.belralin.icutils.utils.DisposableViewModel
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.opta.football.core.models.Player
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class PlayerProfileViewModel(
    private val bridgeDataSource: BridgeContentApi,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val cmsClientId: String
) : DisposableViewModel() {

    private val playerLiveData = MutableLiveData<Player>()
    private val articleLiveData: MutableLiveData<Article> = MutableLiveData()

    fun getPlayer(): MutableLiveData<Player> {
        return playerLiveData
    }

    fun getArticles(): MutableLiveData<Article> {
        return articleLiveData
    }

    fun loadPlayer(player: Player?) {
        if (player != null) {
            playerLiveData.value = player

            // Without a playerId no request is made, and articleLiveData keeps whatever it held
            // before.
            player.playerId?.let {
                loadPlayerArticles(cmsClientId, it)
            }
        }
    }

    /**
     * The query key is PLAYER_PREFIX plus the id, so a playerId of 123 sends
     * OPTA_FOOTBALL_PLAYER:123 as the third argument.
     */
    private fun loadPlayerArticles(it: String, playerId: String) {
        bridgeDataSource.getCmsArticles(
            it,
            null,
            PLAYER_PREFIX + playerId,
            null,
            null,
            null,
            null,
            null,
            true,
            order = null
        ).subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(Timber::e, {
                // Runs on uiScheduler; here it is the returned list, not the method's first
                // parameter. The first article is published, or null if the list is empty. Errors
                // are only logged through Timber, and the subscription joins disposables.
                getArticles().value = it.firstOrNull()
            })
            .addTo(disposables)
    }


    private companion object {
        private const val PLAYER_PREFIX = "OPTA_FOOTBALL_PLAYER:"
    }
}
