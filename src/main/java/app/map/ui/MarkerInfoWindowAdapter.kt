/*
 * Builds the contents of marker info windows for markers tagged with MarkerInfoData, inside the
 * map's default window frame. One inflated InfoWindowBinding, held by the ViewHolder, is rebound
 * for each marker shown.
 */
package app.map.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import databinding.InfoWindowBinding
import logging.LogLevel
import logging.Logger
import ui.TextBinder
import app.ui.setVisible

class MarkerInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

  private val viewHolder: ViewHolder = ViewHolder(
    InfoWindowBinding.inflate(LayoutInflater.from(context))
  )

  override fun getInfoWindow(marker: Marker): View? {
    return null
  }

  override fun getInfoContents(marker: Marker): View? {
    // Markers with any other tag get null, so the map uses its default contents for them.
    return if (marker.tag !is MarkerInfoData) {
      null
    } else {
      if (Logger.isLoggable(LogLevel.DEBUG)) {
        Logger.log(this, "Marker Info Window rendering")
      }

      val data = marker.tag as MarkerInfoData
      viewHolder.bind(data)
      viewHolder.binding.root
    }
  }

  class ViewHolder(val binding: InfoWindowBinding) {

    fun bind(data: MarkerInfoData) {
      TextBinder.bind(binding.titleTextView, data.title)
      TextBinder.bind(binding.subtitleTextView, data.subtitle)
      // The background is hidden and both labels cleared on every bind because the same view
      // serves every marker.
      binding.infoBackground.setVisible(false)
      binding.firstLabel.text = ""
      binding.secondLabel.text = ""
    }
  }
}
