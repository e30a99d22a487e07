package com.belralin.icutils.utils

/**
 * Holds a value or null, so that "no value" can travel through an Rx stream, which takes no null.
 */
class Optional<T>(val value: T?)
