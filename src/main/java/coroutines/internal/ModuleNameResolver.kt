/*
 * Finds the Java module name of a continuation's class through reflection, so the code also loads
 * on JDKs without the module API. The first call looks up Class.getModule, Module.getDescriptor
 * and ModuleDescriptor.name and caches them. If any lookup throws, the all-null EMPTY set is
 * cached instead, and every later call returns null at once. Otherwise each call walks class to
 * module to descriptor to name and returns null as soon as a step yields null.
 */
package coroutines.internal

import java.lang.reflect.Method

/**
 * Calls to Module-related functions are done via reflection.
 */
@Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
internal object ModuleNameResolver {
    private var cache: ReflectionMethods? = null

    fun getModuleName(continuation: BaseContinuationImpl): String? {
        val reflectionMethods = cache ?: buildReflection(continuation)
        // ReflectionMethods is a plain class, so this is an identity check against the cached
        // EMPTY instance.
        if (reflectionMethods == EMPTY) {
            // Reflection isn't supported on this JDK.
            return null
        }

        val getModuleMethod = reflectionMethods.getModuleMethod
        val getDescriptorMethod = reflectionMethods.getDescriptorMethod
        val nameMethod = reflectionMethods.nameMethod

        var moduleName: String? = null

        val module = getModuleMethod?.invoke(continuation::class.java)
            ?: return moduleName

        // An unnamed module has no descriptor, so classes outside named modules end here with
        // null.
        val descriptor = getDescriptorMethod?.invoke(module)
            ?: return moduleName

        // The cast gives null rather than throwing if name() returns something other than a
        // String.
        moduleName = nameMethod?.invoke(descriptor) as? String

        return moduleName
    }

    private fun buildReflection(continuation: BaseContinuationImpl): ReflectionMethods {
        try {
            val classClass: Class<*> = Class::class.java
            val getModuleMethod =
                classClass.getDeclaredMethod("getModule")

            val moduleClass: Class<*> =
                continuation::class.java
                    .classLoader
                    .loadClass("java.lang.Module")

            val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")

            val moduleDescriptorClass: Class<*> =
                continuation::class.java
                    .classLoader
                    .loadClass("java.lang.module.ModuleDescriptor")

            val nameMethod = moduleDescriptorClass.getDeclaredMethod("name")

            return ReflectionMethods(
                getModuleMethod,
                getDescriptorMethod,
                nameMethod
            ).apply { cache = this }
        } catch (ignored: Exception) {
            // Unable to retrieve any of the module reflection.
        }

        return EMPTY.apply { cache = this }
    }

    private val EMPTY: ReflectionMethods = ReflectionMethods(null, null, null)

    private class ReflectionMethods(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?
    )
}
