package app.exceptions

import java.lang.reflect.Method

open class SuppressedExceptions {
    /**
     * Adds [exception] to the suppressed exceptions of [cause] when the platform
     * provides `Throwable.addSuppressed`; otherwise does nothing.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }
    open fun createRandom(): random.RandomCore = random.ThreadLocalRandomSource()
    /**
     * The lookup runs once, on first use of the holder.
     */
    private object AddSuppressedHolder {
        @JvmField
        val addSuppressedMethod: java.lang.reflect.Method? = run {
            val methods = Throwable::class.java.methods

            methods.find { it.name == "getSuppressed" }
            methods.find { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
        }
    }
}
