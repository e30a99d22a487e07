/*
 * Feeds failed Retrofit responses through handleElraTecServerResponse and checks the
 * MessageException it emits. The error code is read together with the HTTP status, so a code maps
 * to its specific type only under its own status. An unreadable body, or a body with no code,
 * gives UnknownError.
 */
package auth4

import app.ErrorMessageIds
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ServerErrorMappingTest {

    /**
     * Wraps an error response in a Single, applies the handler and takes its only error; the cast
     * fails the test if it is not a MessageException.
     */
    private fun failure(status: Int, body: String) =
        Single.just(Response.error<String>(status, ResponseBody.create(MediaType.get("application/json"), body)))
            .handleElraTecServerResponse().test().errors().single() as MessageException

    /**
     * A JSON body with the code under error and a top-level message of "m".
     */
    private fun error(status: Int, code: String) = failure(status, """{"error":{"code":"$code"},"message":"m"}""")

    @Test
    fun codesAreReadWithinTheirStatusAndMappedToMessages() {
        assertTrue(error(400, "EMAIL_USED") is EmailUsedError)
        // errorMessage comes from the body's top-level message.
        assertEquals("m", error(400, "EMAIL_USED").errorMessage)
        assertEquals(ErrorMessageIds.ACCOUNT_EXISTS, error(400, "EMAIL_USED").getCustomErrorMessage())
        // A second code maps to the same message id as EMAIL_USED.
        assertEquals(ErrorMessageIds.ACCOUNT_EXISTS, error(400, "account_exists").getCustomErrorMessage())
        assertEquals(ErrorMessageIds.BAD_CREDENTIALS, error(401, "PASSWORD_INCORRECT").getCustomErrorMessage())
        assertEquals(ErrorMessageIds.MAX_RESET_EMAIL, error(403, "MAX_RESET_EMAIL").getCustomErrorMessage())
        // The same EMAIL_USED code under 403 is not recognised.
        assertTrue(error(403, "EMAIL_USED") is UnknownError)
        // A 404 with a code yields no custom message.
        assertEquals(null, error(404, "USER_NOT_FOUND").getCustomErrorMessage())
    }

    @Test
    fun anUnreadableBodyGivesUnknownError() {
        // A body that is not JSON, and a JSON body without an error code.
        assertTrue(failure(500, "oops") is UnknownError)
        assertTrue(failure(400, """{"message":"no code"}""") is UnknownError)
    }
}
