/*
 * Keeps the last fixture list in memory and serves it as a Single. It fails with
 * NotCachedException until setFixtures stores a non-null list.
 */
package news.feed

import app.media.state.NotCachedException
import com.cysanix.opta.football.core.models.Match
import io.reactivex.Single

class FixtureCache {

    private var fixtures: List<Match>? = null

    fun getFixtures(): Single<List<Match>> {
        // The property is read into a local so Kotlin can smart-cast it, and the null check and
        // the emitted value stay the same list.
        val fixtures = this.fixtures
        return if (fixtures != null) {
            Single.just(fixtures)
        } else {
            Single.error(NotCachedException())
        }
    }

    /**
     * Passing null clears the cache, so later reads fail again.
     */
    fun setFixtures(fixtures: List<Match>?) {
        this.fixtures = fixtures
    }

}
