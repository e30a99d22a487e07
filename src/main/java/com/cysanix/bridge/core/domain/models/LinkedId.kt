/*
 * Pairs a required id with an optional name, and Article keeps a list of these pairs.
 */
package com.cysanix.bridge.core.domain.models

data class LinkedId(
  val name: String?,
  val id: String
)
