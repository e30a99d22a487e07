package app.core.resource

/**
 * Kotlin convenience function to check if the resource status is in a finished state (error or success).
 */
fun <T> Resource<out T>?.isFinished(): Boolean = this?.status == ResourceStatus.ERROR || this?.status == ResourceStatus.SUCCESS

/**
 * Kotlin convenience function to check where this Resource is in the loading state
 */
fun <T> Resource<out T>?.isLoading(): Boolean = this?.status == ResourceStatus.LOADING

/**
 * Kotlin convenience function to check where this Resource is in the error state.
 */
fun <T> Resource<out T>?.isError(): Boolean = this?.status == ResourceStatus.ERROR

/**
 * Kotlin convenience function to check where this Resource is in the success state
 */
fun <T> Resource<out T>?.isSuccess(): Boolean = this?.status == ResourceStatus.SUCCESS

/**
 * Kotlin convenience function to transform the data of a Resource into another type (FROM to TO)
 */
inline fun <FROM, TO> Resource<out FROM>.transformData(operation: (FROM?) -> TO?) : Resource<TO> = Resource(status, operation(data), error)
