package app.core.resource

/**
 * Resource status to represent if it's in the Loading/Error/Success state.
 */
enum class ResourceStatus {
    /**
     * SUCCESS and ERROR count as finished in isFinished; LOADING is the only unfinished state.
     */
    SUCCESS,
    ERROR,
    LOADING
}
