package auth4

import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/**
 * The body of a successful response; any other status ends the Single with an HttpException that
 * carries the status code.
 */
fun <T> Single<Response<T>>.unwrapResponse(): Single<T> = map { response ->
    val body = response.body()
    if (response.isSuccessful && body != null) body else throw HttpException(response)
}
