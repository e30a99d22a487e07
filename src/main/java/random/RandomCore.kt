package random

import java.io.Serializable
import app.exceptions.SuppressedExceptions

public abstract class RandomCore {
    public abstract fun nextInt(): Int

    /**
     * The global default random number generator; delegates to the platform implementation.
     */
    public companion object Default : RandomCore(), Serializable {

        /**
         * Resolved once, when the companion is first initialized; every nextInt call delegates to
         * this instance.
         */
        private val defaultRandom: RandomCore = SuppressedExceptions().createRandom()

        override fun nextInt(): Int {
            return defaultRandom.nextInt()
        }

        /** Replaces the default random generator with its serialized form. */
        private fun writeReplace(): Any = SerializedForm

        /** Serialized form of the default random generator; resolves back to [Default]. */
        private object SerializedForm : Serializable {
            /**
             * Fixed so the serialized stream stays compatible.
             */
            private const val serialVersionUID: Long = 0L

            /**
             * Deserialization yields the existing Default singleton rather than a new copy.
             */
            private fun readResolve(): Any = Default
        }
    }

}
