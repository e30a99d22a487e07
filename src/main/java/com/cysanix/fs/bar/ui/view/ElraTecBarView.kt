/*
 * Image view that acts as the view side of a presenter it creates for itself. Attaching to a
 * window starts loading, and detaching disposes the presenter. The presenter answers by calling
 * showPlaceholder or showBanner. Taps and the outside listener both go through the presenter.
 */
package com.cysanix.fs.bar.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import bar.BarPresenter
import bar.BarPresenterFactory
import bar.BarView
import com.bumptech.glide.Glide
import com.cysanix.fs.bar.core.network.model.BarModel

class ElraTecBarView @JvmOverloads constructor(
      context: Context,
      attrs: AttributeSet? = null,
      defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), BarView {
    /**
     * Created during construction, so the presenter exists before any attach, tap or listener call
     * reaches it.
     */
    private var presenter: BarPresenter =
            BarPresenterFactory.createPresenter(this)

    init {
        setOnClickListener {
            presenter.notifyBarType()
        }
    }

    override fun showPlaceholder() {
        setImageDrawable(null)
    }

    override fun showBanner(url: String) {
        Glide.with(context).load(url).into(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        presenter.loadBar()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.dispose()
    }

    fun setOnBarClickListener(listener: ((BarModel.Type) -> Unit)?) {
        presenter.setTypeListener(listener)
    }
}
