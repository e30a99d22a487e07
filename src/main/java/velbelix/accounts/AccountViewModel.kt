/*
 * Runs two account edits, renaming and unlinking, by first fetching a bearer token and then
 * calling the repository with it. The repository call is subscribed on the io scheduler and
 * observed on the main one. Results reach the screen only through the two LiveData fields.
 * accountIdLiveData carries the renamed id or null. successLiveData carries whether the unlink
 * succeeded, or null on an error.
 */
package velbelix.accounts

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppConfig
import io.reactivex.Scheduler
import logging.Logger
import ticketing.repository.VelbeLixRepository

class AccountViewModel(
    private val velbeLixRepo: VelbeLixRepository,
    private val ioSchedulers: Scheduler,
    private val mainSchedulers: Scheduler
) :
    ViewModel() {
    val successLiveData = MutableLiveData<Boolean>()
    val accountIdLiveData = MutableLiveData<Int>()

    @SuppressLint("CheckResult")
    fun renameAccount(id: Int, alias: String) {
        AppConfig.favouritesRepository.getBearerToken().subscribe(
            { token ->
                if (alias.isNotEmpty()) {
                    velbeLixRepo.setAlias(token, id, alias).subscribeOn(ioSchedulers).observeOn(mainSchedulers)
                        .subscribe( { response ->
                            accountIdLiveData.setValue(
                                if (response.status == "success") {
                                    // Posts the id only when the response status equals the
                                    // literal "success"; any other status posts null, as does an
                                    // error.
                                    id
                                } else null
                            )
                        }) { throwable: Throwable ->
                            Logger.logError(throwable, "Error getting my account")
                            accountIdLiveData.setValue(null)
                        }
                } else {
                    // An empty alias never reaches the repository; null is posted at once so
                    // observers still react.
                    accountIdLiveData.setValue(null)
                }
            }
        ) {
            accountIdLiveData.setValue(null)
            Logger.logException(it)
        }
    }

    @SuppressLint("CheckResult")
    fun unlinkAccount(id: Int) {
        AppConfig.favouritesRepository.getBearerToken().subscribe(
            { token ->
                velbeLixRepo.unlinkAccount(token, id).subscribeOn(ioSchedulers).observeOn(mainSchedulers).subscribe(
                    { response ->
                        successLiveData.setValue(response.status == "success")
                    }) { throwable: Throwable ->
                    Logger.logError(throwable, "Error getting my account")
                    successLiveData.setValue(null)
                }
            }
        ) { Logger.logException(it) }
    }
}
