/*
 * A NavigationEvent that wraps one non-null Player as a read-only property.
 */
package app.media.state

import com.cysanix.opta.football.core.models.Player

class PlayerState(val player: Player) : NavigationEvent()
