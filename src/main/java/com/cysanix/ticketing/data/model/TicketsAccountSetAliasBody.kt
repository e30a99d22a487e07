/*
 * Body for the setAlias PUT, holding the one required alias.
 */
package com.cysanix.ticketing.data.model

class TicketsAccountSetAliasBody (
    var alias : String
)
