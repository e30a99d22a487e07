/*
 * Reads the "token" field of a login response through Gson and exposes it as AuthData.
 */
package auth.login

import app.auth.support.AuthData
import com.google.gson.annotations.SerializedName

class TokenResponse2 : AuthData {

	/**
	 * This stays null when the JSON has no token key.
	 */
	@SerializedName("token") override val token: String? = null

}
