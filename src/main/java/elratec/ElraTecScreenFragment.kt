/*
 * Renders one page of the link pager. Screen 1 gets its own layout, buttons and animation, and
 * every other number gets screen 0's. Button clicks are forwarded to the parent
 * ElraTecLinkFragment and do nothing if the parent is of another type.
 */
package elratec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import ticketing2.R

internal class ElraTecScreenFragment : Fragment() {
    /**
     * Stays 0 when arguments or the key are missing; only exactly 1 selects the second screen, so
     * any other number shows screen 0.
     */
    private var screen: Int = 0

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(SCREEN)) {
                screen = it.getInt(SCREEN)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(if (screen != 1) R.layout.elratecScreen0 else R.layout.elratecScreen1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (screen != 1) {
            view.findViewById<AppCompatButton>(R.id.elratecScreen0Button)?.apply {
                setOnClickListener {
                    (parentFragment as? ElraTecLinkFragment)?.also {
                        // An already logged-in user skips the login flow and is handed straight
                        // back with notifyParent(false).
                        if (it.isAlreadyLoggedIn) {
                            it.notifyParent(false)
                        } else {
                            it.beginLogin()
                        }
                    }
                }
            }
        } else {
            // The primary button reports a refusal (true) to the parent; the secondary button
            // below reports false.
            view.findViewById<AppCompatButton>(R.id.elratecScreen1PrimaryButton)?.apply {
                setOnClickListener {
                    (parentFragment as? ElraTecLinkFragment)?.notifyParent(true)
                }
            }

            view.findViewById<AppCompatButton>(R.id.elratecScreen1SecondaryButton)?.apply {
                setOnClickListener {
                    (parentFragment as? ElraTecLinkFragment)?.notifyParent(false)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion

    fun playAnimation() {
        if (screen != 1) {
            // Does nothing while the view is not created yet, as when the parent's delayed first
            // call arrives early.
            view?.findViewById<LottieAnimationView?>(R.id.elratecScreen0Animation)?.playAnimation()
        } else {
            view?.findViewById<LottieAnimationView?>(R.id.elratecScreen1Animation)?.playAnimation()
        }
    }

    companion object {
        private const val SCREEN = "Screen"

        /**
         * The screen number goes into arguments so it is restored with the fragment.
         */
        fun newInstance(screen: Int): ElraTecScreenFragment {
            val fragment = ElraTecScreenFragment()
            val arguments = Bundle().apply {
                putInt(SCREEN, screen)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
