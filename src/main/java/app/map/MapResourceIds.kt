/*
 * Every property is a getter with no backing field, so each read returns the R constant directly.
 */
package app.map

import app.maps.R

/** The map UI's resources, by the names MapFragment3 reads them under. */
object MapLayoutIds {
    /**
     * One layout is for the whole map screen and one is for a filter item.
     */
    val ic_maps_fragment get() = R.layout.ic_maps_fragment
    val ic_maps_filter_item get() = R.layout.ic_maps_filter_item
}

object MapViewIds {
    /**
     * These are ids inside those layouts. The ic_map_filter_ pair has no s after map, unlike the
     * others, and must be read under exactly these names.
     */
    val ic_maps_filter_button get() = R.id.ic_maps_filter_button
    val ic_maps_filter_panel get() = R.id.ic_maps_filter_panel
    val ic_maps_filter_panel_fade get() = R.id.ic_maps_filter_panel_fade
    val ic_maps_filter_clear get() = R.id.ic_maps_filter_clear
    val ic_maps_filter_recycler get() = R.id.ic_maps_filter_recycler
    val ic_maps_bottom_sheet get() = R.id.ic_maps_bottom_sheet
    val ic_maps_selected_text get() = R.id.ic_maps_selected_text
    val ic_maps_selected_description get() = R.id.ic_maps_selected_description
    val ic_maps_selected_icon get() = R.id.ic_maps_selected_icon
    val ic_map_filter_text get() = R.id.ic_map_filter_text
    val ic_map_filter_icon get() = R.id.ic_map_filter_icon
}

object MapDimenIds {
    /**
     * A dimension id; read it through Resources to get the peek height in pixels.
     */
    val ic_maps_peek_height get() = R.dimen.ic_maps_peek_height
}
