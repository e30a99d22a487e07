package bridge.blocks

/**
 * Thrown by HeroBlockRenderer.createView, because hero blocks need the toolbar animation arguments.
 */
class HeroContentViewRequiredException : Exception(
    "We must invoke " +
        "`getContentView(parent: ViewGroup, viewLifecycleOwner: LifecycleOwner? = null, verticalOffset: MutableLiveData<Float>? = null, toolbarTitle: TextView? = null): View?` " +
        "for Hero blocks to handle toolbar animations",
)
