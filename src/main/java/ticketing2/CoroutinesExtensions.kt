/*
 * Provides a coroutine exception handler that logs uncaught errors with Timber, and an extension
 * that turns a suspend call into a Flow of Resource states.
 */
package ticketing2

import app.core.resource.Resource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionLogger(
    key = CoroutineExceptionHandler
)

private class CoroutineExceptionLogger(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
    }
}

/**
 * Emits loading with initialData, then success with the result. On any other Exception it emits
 * error with initialData and the exception. The flow is cold, so the call runs again on each
 * collection.
 */
fun <T> (suspend () -> T).toResource(initialData: T? = null): Flow<Resource<T>> {
    return flow {
        emit(Resource.loading(initialData))
        try {
            val result = this@toResource.invoke()
            emit(Resource.success(result))
        } catch (e: CancellationException) {
            // a collector that stops early (firstOrNull) aborts the emit: no error is emitted then
            throw e
        } catch (e: Exception) {
            emit(Resource.error(initialData, e))
        }
    }
}
