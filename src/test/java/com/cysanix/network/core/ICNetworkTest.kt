/*
 * Runs a PartnersService call built by ICNetwork against a MockWebServer. It checks that the base
 * URL and the "42" argument form the request path, that an interceptor given to init adds its
 * header, and that the JSON array is parsed into partners.
 */
package com.cysanix.network.core

import com.cysanix.partners.data.remote.PartnersService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ICNetworkTest {

    private val server = MockWebServer()

    /**
     * Shuts the server down after each test so its port is let go.
     */
    @After
    fun stop() = server.shutdown()

    @Test
    fun serviceSendsThroughInitInterceptorsAndParsesJson() {
        server.enqueue(MockResponse().setBody("""[{"index":1,"name":"Kit maker","imageUrl":"k.png"}]"""))
        ICNetwork.init(RuntimeEnvironment.getApplication(), interceptors = listOf(
            okhttp3.Interceptor { it.proceed(it.request().newBuilder().header("X-Client", "fan-app").build()) }
        ))

        val partners = ICNetwork.getService(server.url("/assets/").toString(), PartnersService::class.java)
            .getPartners("42").blockingGet()

        // takeRequest gives the request the server received, so its path and header can be
        // checked.
        val request = server.takeRequest()
        assertEquals("/assets/42/partners.json", request.path)
        assertEquals("fan-app", request.getHeader("X-Client"))
        assertEquals("Kit maker", partners.single().name)
        assertEquals(1, partners.single().index)
    }
}
