/*
 * Enumerates four loading outcomes: success, error, in progress and empty.
 */
package com.cysanix.football.watford.util

enum class LoadState {
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY
}
