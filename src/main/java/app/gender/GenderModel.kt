/*
 * Pairs a label string resource id with the code used for matching.
 */
package app.gender

import androidx.annotation.StringRes

data class GenderModel(
    @StringRes val displayName: Int,
    val genderCode: String
)
