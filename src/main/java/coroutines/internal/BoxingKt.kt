package coroutines.internal

/**
 * Returns the receiver typed as nullable, so callers get a boxed Boolean.
 */
internal fun Boolean.boxBoolean(): Boolean? = this

// Always a fresh box, never a cached instance
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
internal fun Int.boxInt(): java.lang.Integer = java.lang.Integer(this)
