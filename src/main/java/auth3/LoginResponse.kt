package auth3

import app.auth.support.AuthData
import app.auth.support.CustomActionData
import app.auth.support.UrlActionData
import com.google.gson.annotations.SerializedName

internal class LoginResponse : AuthData {
    override fun getToken(): String? = null

    @SerializedName("CurrentCustomerSession")
    val session: CustomerSession? = null

    @SerializedName("PageUrl")
    private val pageUrl: String? = null

    override fun getCustomActionData(): CustomActionData? = pageUrl?.let { UrlActionData(it) }
}
