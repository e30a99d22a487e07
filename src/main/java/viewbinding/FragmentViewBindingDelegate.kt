package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a fragment's view binding for as long as its view lives: set in onCreateView, or bound to
 * the fragment's view on first read, and dropped when the view is destroyed.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val bind: (View) -> T
) : ReadWriteProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: bind(fragment.requireView()).also { binding = it }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }
}

object FragmentViewBindingDelegateFactory {
    fun <T : ViewBinding> create(fragment: Fragment, bind: (View) -> T) = FragmentViewBindingDelegate(fragment, bind)
}

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T) = FragmentViewBindingDelegate(this, bind)
