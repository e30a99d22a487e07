package com.cysanix.network.core.utils

/**
 * The HTTP statuses whose error bodies callers tell apart.
 */
enum class HttpStatusCode(val code: Int) {
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404)
}

/**
 * The status this response code stands for, or null for a code with no entry here.
 */
fun Int.httpStatusCode(): HttpStatusCode? = HttpStatusCode.values().firstOrNull { it.code == this }
