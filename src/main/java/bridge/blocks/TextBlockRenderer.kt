/*
 * Renders a text block either as HTML in a WebView or as Markdown in a text view, chosen by the
 * block's isHtml flag. HTML content is wrapped in a full document that inlines the bridge
 * stylesheet and is loaded with JavaScript enabled against BridgeUi's base URL. Markdown is parsed
 * with a Markwon instance and set on the inflated view.
 */
package bridge.blocks

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bridge.databinding.BridgeHtmlBlockBinding
import bridge.databinding.BridgeTextBlockBinding
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.bridge.core.domain.models.ContentBlock
import app.bridge.BridgeCss
import app.bridge.BridgeUi
import io.noties.markwon.Markwon

/**
 * Renderer for text content block
 */
class TextBlockRenderer(val textBlock: ContentBlock.TextBlock) : BlockRenderer<ContentBlock.TextBlock> {

    private var markwon: Markwon? = null

    /**
     * Returns an empty string for null content; otherwise the raw stylesheet resource goes inside
     * a style element in the head and the content goes unchanged inside the body.
     */
    private fun wrapHtml(content: String?, resources: Resources): String {
        return content?.let {
            buildString {
                appendLine("<html>")
                appendLine("<head>")
                appendLine("<style type=\"text/css\">")
                appendLine(ViewUtils.readRaw(resources, BridgeCss.stylesheet))
                appendLine("</style>")
                appendLine("</head>")
                appendLine("<body>")
                appendLine(it)
                appendLine("</body>")
                append("</html>")
            }
        }.orEmpty()
    }

    /**
     * When the field is null, a Markwon built from the builder with no plugins added is returned.
     */
    private fun getMarkwon(context: Context): Markwon {
        return markwon ?: Markwon.builder(context)
            .build()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun createView(parent: ViewGroup): View {
        return if (textBlock.isHtml) {
            val binding = BridgeHtmlBlockBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            binding.root.apply {
                settings.javaScriptEnabled = true
                isSoundEffectsEnabled = true
                // Relative links and resources in the HTML resolve against BridgeUi.htmlBaseUrl,
                // and the data is declared as UTF-8 text.
                loadDataWithBaseURL(
                    BridgeUi.htmlBaseUrl,
                    wrapHtml(textBlock.text, parent.context.resources),
                    "text/html",
                    Charsets.UTF_8.displayName(),
                    null,
                )
            }
            binding.root
        } else {
            val binding = BridgeTextBlockBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val markwon = getMarkwon(binding.root.context)
            // Null text is parsed as an empty string, producing an empty view.
            val node = markwon.toMarkdown(textBlock.text.orEmpty())
            markwon.setParsedMarkdown(binding.root, node)
            binding.root
        }
    }
}
