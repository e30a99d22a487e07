/*
 * Checks what StreamNewFlowViewModel.getKSession reports for entry 0_live_video depending on the
 * account token. It also checks how StreamSessionRepository surfaces a refused session. Each test
 * starts from StreamFixture's setup. With trampoline schedulers, the view state is set before
 * getKSession returns, so the asserts can read it right away.
 */
package com.cysanix.video

import backend.StreamRoutes
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.video.stream.core.StreamNewFlowViewModel
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.data.session.StreamSessionRepository
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A stream session (kSession) for an entry, or the prompt the user needs instead. */
@RunWith(RobolectricTestRunner::class)
class StreamSessionTest {

    private lateinit var viewModel: StreamNewFlowViewModel

    @Before
    fun setUp() {
        StreamFixture.setUp()
        viewModel = StreamNewFlowViewModel(Schedulers.trampoline(), Schedulers.trampoline())
    }

    @After
    fun tearDown() = StreamFixture.tearDown()

    @Test
    fun withoutAnAccountASubscriptionIsRequired() {
        // A null token means no account, and the view state reports that a subscription is
        // required.
        viewModel.getKSession(StreamFixture.OPTA_ID, null, "0_live_video", true)

        assertNotNull(viewModel.viewState.value!!.subscriptionRequired)
    }

    @Test
    fun anAccountWithoutThePassNeedsAnEntitlement() {
        // A valid token for an account with no pass leads to an entitlement requirement instead.
        viewModel.getKSession(StreamFixture.OPTA_ID, StreamFixture.jwt("new.fan@example.com"), "0_live_video", true)
        assertNotNull(viewModel.viewState.value!!.entitlementRequired)

        // The pass granted is live-audio, which does not cover a video entry, so the second
        // account still needs an entitlement.
        StreamRoutes.grantPass("audio.fan@example.com", "live-audio")
        // A new view model keeps the first call's state out of this check.
        val other = StreamNewFlowViewModel(Schedulers.trampoline(), Schedulers.trampoline())
        other.getKSession(StreamFixture.OPTA_ID, StreamFixture.jwt("audio.fan@example.com"), "0_live_video", true)
        assertNotNull(other.viewState.value!!.entitlementRequired)
    }

    @Test
    fun belraLinRefusalMeansASubscriptionIsRequired() {
        // test() subscribes and collects; single() requires exactly one error, so a success or
        // several errors fail the test.
        val error = StreamSessionRepository().getSession(StreamFixture.OPTA_ID, "0_vod_paid01").test().errors().single()

        assertTrue(error is MainStreamContract.StreamInvalidSubscriptionException)
    }
}
