/*
 * Contract for a presenter that loads a bar banner and reports bar types.
 */
package bar

import com.cysanix.fs.bar.core.network.model.BarModel

interface BarPresenter {
    fun notifyBarType()
    fun setTypeListener(listener: ((BarModel.Type) -> Unit)?)
    fun loadBar()
    fun dispose()
}
