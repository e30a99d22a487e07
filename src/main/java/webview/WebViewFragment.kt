/*
 * Shows one web page in a NestedScrollWebView. newInstance stores the link in the fragment
 * arguments. onStart reads the link back and loads it with JavaScript enabled on a transparent
 * background, and the progress bar is hidden once the page finishes. onStop replaces the page with
 * about:blank, so the link is loaded again each time the fragment restarts.
 */
package webview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.belralin.icutils.utils.webview.NestedScrollWebView
import resources.LayoutIds
import resources.ViewIds

internal class WebViewFragment : Fragment() {

    companion object {

        private const val ARG_LINK = "ARG_LINK"

        /**
         * Create the fragment only through this method, because onStart throws
         * IllegalArgumentException when the argument is absent.
         */
        fun newInstance(link: String): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LINK, link)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadLink(link: String) {
        requireView().findViewById<NestedScrollWebView>(ViewIds.webView).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // The callback can arrive after the fragment has been detached, and the check
                    // keeps it from touching views then.
                    if (this@WebViewFragment.isAdded) {
                        hideProgressBar()
                    }
                }
            }
            setBackgroundColor(Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            loadUrl(link)
        }
    }

    private fun hideProgressBar() {
        // view is null after onDestroyView, so the call then does nothing.
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.webViewFragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        val linkToLoad = requireNotNull(arguments?.getString(ARG_LINK))
        loadLink(linkToLoad)
    }

    override fun onStop() {
        super.onStop()
        // Stops the page's loading and scripts while the fragment is not visible; onStart loads
        // the real link again.
        requireView().findViewById<NestedScrollWebView>(ViewIds.webView).loadUrl("about:blank")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
