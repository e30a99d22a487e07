/*
 * Fetches the ticketing client config in the background once a network connection is available and
 * stores it on the shared Ticketing object. buildWorkRequest builds the one-time request with
 * exponential backoff measured in seconds. doWork runs on the IO dispatcher, awaits an auth token,
 * fetches the config for Ticketing.clientId, and assigns it on the Main dispatcher. Any exception
 * in that chain becomes a retry.
 */
package com.cysanix.ticketing

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import ticketing2.Ticketing
import java.util.concurrent.TimeUnit

internal class ClientConfigWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {
    companion object {
        fun buildWorkRequest(backoff: Long = 5): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequestBuilder<ClientConfigWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    backoff,
                    TimeUnit.SECONDS
                )
                .build()
        }
    }

    override suspend fun doWork(): Result = withContext(IO) {
        // runAttemptCount starts at 0, so attempts 0 to 3 run the fetch and attempt 4 returns
        // failure.
        if (runAttemptCount > 3) {
            return@withContext Result.failure()
        }
        val clientConfigResult = runCatching {
            val authToken = Ticketing.authTokenHandler().await()
            val clientConfig = Ticketing.clientConfigDataSource.getClientConfig(authToken, Ticketing.clientId)
            withContext(Main) {
                Ticketing.clientConfig = clientConfig
            }
            Result.success()
        }

        clientConfigResult.getOrElse {
            Result.retry()
        }
    }
}
