/*
 * Stands for a Kotlin class when full reflection is unavailable: it holds only the Java class,
 * equates and hashes by it, and rejects any request for members.
 */
package kotlin.jvm.internal

import kotlin.reflect.KCallable

class s_2(jClass: Class<*>, moduleName: String) : ClassBasedDeclarationContainer {

    private val f: Class<*> = jClass

    override val jClass: Class<*>
        get() = f

    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean {
        return other is s_2 && this.jClass == other.jClass
    }

    override fun hashCode(): Int {
        return this.jClass.hashCode()
    }

    override fun toString(): String {
        return this.jClass.toString() + " (Kotlin reflection is not available)"
    }
}
