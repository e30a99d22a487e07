/*
 * Marker interface with no members, so headers, questions and support entries share one list type.
 */
package com.cysanix.settings.core.model

interface FaqItem
