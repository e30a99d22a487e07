package info

import com.cysanix.opta.OptaTestSetup.waitUntil
import app.elratec.di.ServiceLocator
import backend.BackendStandIn
import com.cysanix.fs.bar.core.network.model.BarModel
import com.cysanix.fs.bar.ui.view.ElraTecBarView
import com.cysanix.network.core.ICNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SponsorBarTest {

    @Test
    fun theBarLoadsTheBannerOfTheActivePredictorSeasonAndReportsItsTypeWhenTapped() {
        val application = RuntimeEnvironment.getApplication()
        BackendStandIn.start()
        ICNetwork.init(application)
        app.AppConfig.init(application, false)
        app.config.AppConfig.init(application)
        ServiceLocator.init(application)
        // an earlier test's signed-in user (the token store is kept a JVM) is not this one's
        app.AppConfig.favouritesRepository.logout()

        val host = Robolectric.buildActivity(InfoHost::class.java).setup().get()
        val bar = ElraTecBarView(host)
        val tapped = mutableListOf<BarModel.Type>()
        bar.setOnBarClickListener { tapped.add(it) }
        host.setContentView(bar)

        // the last active season (2024) and its first active competition (8) give the predictor banner
        waitUntil { ServiceLocator.client.barType != null }
        bar.performClick()
        assertEquals(listOf(BarModel.Type.PREDICTOR), tapped)
    }
}
