package auth3

import com.google.gson.annotations.SerializedName

/**
 * The stream service's session for the signed-in customer.
 */
internal class CustomerSession(
    @SerializedName("Id") val id: String? = null,
    @SerializedName("CustomerId") val customerId: String? = null
)
