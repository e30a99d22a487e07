/*
 * Base for suspend lambdas that expose their arity through FunctionBase. Without a completion,
 * toString renders the lambda through Reflection; otherwise it uses the parent's text.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class LambdaImpl(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion),
    FunctionBase<Any?> {
    override fun toString(): String {
        return if (completion == null) Reflection.renderLambdaToString(this)
        else super.toString()
    }
}
