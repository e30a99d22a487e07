package kotlin.jvm.internal

class s_2(jClass: Class<*>, moduleName: String) : e_2 {

    private val f: Class<*> = jClass

    override fun a(): Class<*> {
        return f
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hash depend only on the class. moduleName is neither stored nor compared.
        return other is s_2 && this.a() == other.a()
    }

    override fun hashCode(): Int {
        return this.a().hashCode()
    }

    override fun toString(): String {
        return this.a().toString() + " (Kotlin reflection is not available)"
    }
}
