/*
 * Shows the help screen through InfoHost, using a CDN client that fetches FAQs from the local back
 * end. The first test checks the grouped list, the expanding answers and the support email. The
 * support details passed to createClient supply the contact row's title, link text, recipients,
 * subject and version. The failure test passes a missing file and null support, and expects the
 * error view in place of the list.
 */
package info

import com.cysanix.opta.OptaTestSetup.waitUntil
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cdn.CdnClientFactory
import app.settings.help.ICSupport
import backend.BackendStandIn
import com.cysanix.network.core.ICNetwork
import faq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class HelpScreenTest {

    private val support = ICSupport("Still need help?", "Email us", listOf("support@club.example"), "App support request", "1.6.1")

    @Before
    fun start() {
        BackendStandIn.start()
        // The network layer gets the application context before the CDN client fetches anything.
        ICNetwork.init(RuntimeEnvironment.getApplication())
    }

    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun faqsFromTheServerAreGroupedAndTheContactRowEmailsSupportWithTheBuildVersion() {
        val host = InfoHost.show(CdnClientFactory.createClient("http://127.0.0.1:8089/cdn/help/faqs.json", support))
        val list = host.findViewById<RecyclerView>(R.id.faqs_recycler_view)
        // Rows are read only after the list is visible and has children, that is, once content has
        // loaded.
        waitUntil { list.visibility == View.VISIBLE && list.childCount > 0 }

        assertEquals(listOf("Tickets", "Account and settings", "Still need help?"), texts(list, R.id.header_title_tv))
        // Four questions in total across the two FAQ groups.
        assertEquals(4, texts(list, R.id.question_tv).size)

        // Child 1 is the first question, just under the Tickets header. Its answer starts hidden
        // and a tap shows it.
        val question = list.getChildAt(1)
        assertEquals(View.GONE, question.findViewById<View>(R.id.answer_tv).visibility)
        question.performClick()
        assertEquals(View.VISIBLE, question.findViewById<View>(R.id.answer_tv).visibility)

        val link = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.support_link_text_view) != null }
        link.findViewById<View>(R.id.support_link_text_view).performClick()

        val chooser = shadowOf(host).nextStartedActivity
        // The email is wrapped in a chooser, so the SENDTO intent is read from its EXTRA_INTENT.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:", email.dataString)
        assertEquals(listOf("support@club.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("App support request", email.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body includes the version string given to ICSupport.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("1.6.1"))
    }

    @Test
    fun aFailedLoadShowsTheError() {
        val host = InfoHost.show(CdnClientFactory.createClient("http://127.0.0.1:8089/cdn/help/missing.json", null))
        waitUntil { host.findViewById<View>(R.id.error_tv).visibility == View.VISIBLE }
        // On a failed load the list is hidden rather than shown empty.
        assertEquals(View.GONE, host.findViewById<View>(R.id.faqs_recycler_view).visibility)
    }
}
