/*
 * Holds a possibly null value of type T together with a status and an optional error, built
 * through the companion factory methods.
 */
package app.core.resource

/**
 * Basic Resource model for handling different events.
 */
data class Resource<T>(
    val status: ResourceStatus,
    val data: T?,
    val error: Throwable?
) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(status = ResourceStatus.SUCCESS, data = data, error = null)

        fun <T> loading(data: T?): Resource<T> = Resource(status = ResourceStatus.LOADING, data = data, error = null)

        /**
         * Only the error state carries a throwable.
         */
        fun <T> error(data: T?, error: Throwable): Resource<T> =
            Resource(status = ResourceStatus.ERROR, data = data, error = error)
    }
}
