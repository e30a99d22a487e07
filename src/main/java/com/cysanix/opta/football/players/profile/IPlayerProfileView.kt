/*
 * Holds a player profile's identity and physical details as nullable, writable strings.
 */
package com.cysanix.opta.football.players.profile

interface IPlayerProfileView {
    var playerId: String?
    var name: String?
    var position: String?
    var number: String?
    var dob: String?
    var nationality: String?
    var height: String?
    var weight: String?
}
