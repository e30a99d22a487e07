/*
 * Drives the action button of a bottom-sheet dialog through loading, completion, error and default
 * looks. Callers pass a DialogState and callbacks to updateState. LOADING runs loadingCallback
 * before restyling, ERROR and DEFAULT restyle first and then call back, and COMPLETE calls none.
 * On completion the Lottie animation plays two chained segments while the background fades to its
 * default color, and 600 ms after the last segment the parent fragment, if it is one of three
 * known types, is told to refresh.
 */
package app.tickets

import velbelix.accounts.AccountsFragment
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import ticketing.menu.TicketingMenuFragment
import ticketing.R
import java.util.concurrent.TimeUnit

open class TicketWalletDialog : BottomSheetDialogFragment() {

    /**
     * Must run while the fragment's view exists and on the main thread, since every branch touches
     * views through view!! and throws if the view is gone.
     */
    fun updateState(
        state: DialogState,
        loadingCallback: () -> Unit,
        finishedCallback: () -> Unit,
        errorCallback: () -> Unit
    ) {
        when (state) {
            DialogState.LOADING -> {
                loadingCallback()

                // The button takes the loading color and stops accepting taps until ERROR or
                // DEFAULT makes it clickable again.
                view!!.findViewById<FrameLayout>(R.id.tickets_dialog_button)
                    .apply {
                        setBackgroundResource(R.color.ticketsDialogButtonLoading)
                        isClickable = false
                    }
                view!!.findViewById<TextView>(R.id.tickets_dialog_button_text)
                    .apply { visibility = View.GONE }
                view!!.findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                    .apply {
                        visibility = View.VISIBLE
                        repeatCount = LottieDrawable.INFINITE
                        // Frames 0 to 16 loop forever until COMPLETE changes the range or ERROR
                        // cancels the animation.
                        setMinAndMaxFrame(0, 16)
                        playAnimation()
                    }
            }
            DialogState.COMPLETE -> {
                view!!.findViewById<TextView>(R.id.tickets_dialog_button_text)
                    .apply { visibility = View.GONE }

                // Blocks until the short delay has passed and the closing animation is set up
                runBlocking {
                    delay(150)

                    view!!.findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                        .apply {
                            visibility = View.VISIBLE
                            repeatCount = 0
                            // Plays once from wherever the loop sits to frame 34, e.g. from frame
                            // 9 it runs 9 to 34, so the finish continues the loop without a jump.
                            setMinAndMaxFrame(frame, 34)
                            addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {}
                                override fun onAnimationCancel(animation: Animator?) {}
                                override fun onAnimationStart(animation: Animator?) {}
                                override fun onAnimationEnd(animation: Animator?) {
                                    // Removing itself first makes this listener fire once; the
                                    // second segment then runs from the end frame, about 34, up to
                                    // 42.
                                    removeAnimatorListener(this)
                                    setMinAndMaxFrame(frame, 42)
                                    repeatCount = 0
                                    playAnimation()
                                    addAnimatorListener(object : Animator.AnimatorListener {
                                        override fun onAnimationRepeat(animation: Animator?) {}
                                        override fun onAnimationCancel(animation: Animator?) {}
                                        override fun onAnimationStart(animation: Animator?) {}
                                        override fun onAnimationEnd(animation: Animator?) {
                                            // Once the last segment ends, an Rx timer waits 600 ms
                                            // and switches to the main thread before refreshing;
                                            // errors go to ErrorLogger.
                                            Observable.timer(600, TimeUnit.MILLISECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                    {
                                                        (parentFragment as? MyTicketsFragment)?.refreshTickets()
                                                        (parentFragment as? TicketingMenuFragment)?.scheduleRefresh()
                                                        (parentFragment as? AccountsFragment)?.refresh()
                                                    },
                                                    ErrorLogger
                                                )


                                            removeAnimatorListener(this)
                                        }
                                    })

                                    // Started when the first segment ends, this fades the button
                                    // from the loading color to the default over 300 ms with an
                                    // accelerating curve, alongside the second segment.
                                    val loadingColor = ContextCompat.getColor(requireContext(), R.color.ticketsDialogButtonLoading)
                                    val defaultColor = ContextCompat.getColor(requireContext(), R.color.ticketsDialogButtonDefault)

                                    ValueAnimator.ofObject(ArgbEvaluator(), loadingColor, defaultColor).apply {
                                        interpolator = AccelerateInterpolator()
                                        duration = 300
                                        addUpdateListener {
                                            // Uses view? rather than view!! so a frame arriving
                                            // after the view is gone is skipped instead of
                                            // throwing.
                                            view?.findViewById<FrameLayout>(R.id.tickets_dialog_button)?.setBackgroundColor(it.animatedValue as Int)
                                        }
                                        start()
                                    }
                                }
                            })
                        }
                }
            }
            // Makes the button tappable and shows its text again, stops the looping animation,
            // then reports to the caller.
            DialogState.ERROR -> {
                view!!.findViewById<FrameLayout>(R.id.tickets_dialog_button)
                    .apply { isClickable = true }
                view!!.findViewById<TextView>(R.id.tickets_dialog_button_text)
                    .apply { visibility = View.VISIBLE }
                view!!.findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                    .apply {
                        cancelAnimation()
                        visibility = View.GONE
                    }

                errorCallback()

            }
            else -> {
                // Reached only by DEFAULT; unlike ERROR it hides the animation without cancelling
                // it, and it reports through finishedCallback.
                view!!.findViewById<LottieAnimationView>(R.id.tickets_dialog_button_anim)
                    .apply { visibility = View.GONE }
                view!!.findViewById<TextView>(R.id.tickets_dialog_button_text)
                    .apply { visibility = View.VISIBLE }
                view!!.findViewById<FrameLayout>(R.id.tickets_dialog_button)
                    .apply { isClickable = true }

                finishedCallback()
            }
        }
    }
}
