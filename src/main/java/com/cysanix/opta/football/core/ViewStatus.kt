/*
 * The state a screen shows: loading, content, nothing, or failure.
 */
package com.cysanix.opta.football.core

enum class ViewStatus {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
