/*
 * Hosts ShopFragment in InfoHost's container and checks its web view. It loads the link_shop
 * string with JavaScript on, and stopping the activity loads a blank page in its place.
 */
package info

import com.belralin.icutils.utils.webview.NestedScrollWebView
import com.cysanix.football.watford.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopFragment

@RunWith(RobolectricTestRunner::class)
class ShopScreenTest {

    @Test
    fun theShopTabShowsTheShopPageInTheWebViewAndBlanksItWhenStopped() {
        val controller = Robolectric.buildActivity(InfoHost::class.java).setup()
        val host = controller.get()
        host.supportFragmentManager.beginTransaction().replace(InfoHost.CONTAINER, ShopFragment.newInstance()).commitNow()
        val web = host.findViewById<NestedScrollWebView>(R.id.webView)
        assertEquals(host.getString(R.string.link_shop), shadowOf(web).lastLoadedUrl)
        assertEquals(true, web.settings.javaScriptEnabled)

        // Only pause and stop run, not destroy, so the blank page comes from the stop path while
        // the view still exists.
        controller.pause().stop()
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
    }
}
