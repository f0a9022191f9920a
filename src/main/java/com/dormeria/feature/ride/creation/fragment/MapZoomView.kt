/*
 * Two stacked buttons step the map camera one zoom level in or out. They stay inert until attach
 * hands them the map, and a later attach replaces the earlier listeners.
 */
package com.dormeria.feature.ride.creation.fragment

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap

/** Zoom in and out buttons for the map. */
class MapZoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val zoomIn = Button(context).apply { text = "+" }
    private val zoomOut = Button(context).apply { text = "−" }

    init {
        orientation = VERTICAL
        addView(zoomIn)
        addView(zoomOut)
    }

    fun attach(map: GoogleMap) {
        // The zoom is read at tap time, so each tap steps from the current level, e.g. 12 to 13.
        zoomIn.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom + 1)) }
        zoomOut.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom - 1)) }
    }
}
