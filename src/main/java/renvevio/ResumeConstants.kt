/*
 * Shared zero-length continuation array, so callers need not allocate empty ones.
 */
package renvevio

import kotlin.coroutines.Continuation

@JvmField
val emptyResumes = arrayOfNulls<Continuation<Unit>?>(0)
