/*
 * A filter entry whose id and name may both be null.
 */
package filters

data class FilterCategory(
    val categoryId: String?,
    val name: String?
)
