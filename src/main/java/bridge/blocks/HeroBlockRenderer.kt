/*
 * Defines the renderer contract for hero blocks, which build their view through getContentView
 * with an optional lifecycle owner, scroll offset and toolbar title, while the default createView
 * throws HeroContentViewRequiredException.
 */
package bridge.blocks

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.cysanix.bridge.core.domain.models.ContentBlock

internal interface HeroBlockRenderer<T : ContentBlock> : BlockRenderer<T> {
    fun getContentView(
        parent: ViewGroup,
        viewLifecycleOwner: LifecycleOwner? = null,
        verticalOffset: MutableLiveData<Float>? = null,
        toolbarTitle: TextView? = null,
    ): View?

    // Hero blocks can only be rendered through getContentView
    override fun createView(parent: ViewGroup): View {
        throw HeroContentViewRequiredException()
    }
}
