/*
 * Holds the server's login reply as Gson reads it: the customer session and a page URL. Callers
 * that see it as AuthData get a null token and, when a PageUrl arrived, a UrlActionData wrapping
 * it.
 */
package auth3

import app.auth.support.AuthData
import app.auth.support.CustomActionData
import app.auth.support.UrlActionData
import com.google.gson.annotations.SerializedName

internal class LoginResponse : AuthData {
    override val token: String? get() = null

    @SerializedName("CurrentCustomerSession")
    val session: CustomerSession? = null

    @SerializedName("PageUrl")
    private val pageUrl: String? = null

    /**
     * Null when PageUrl is absent; otherwise each read builds a new UrlActionData around the same
     * string.
     */
    override val customActionData: CustomActionData? get() = pageUrl?.let { UrlActionData(it) }
}
