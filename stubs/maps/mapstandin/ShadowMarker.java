// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import android.view.View;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** A marker kept in memory: its options hold position, texts, icon and visibility. */
@Implements(Marker.class)
public class ShadowMarker {
    @RealObject private Marker marker;
    private ShadowGoogleMap map;
    private MarkerOptions options;
    private String id;
    private Object tag;
    private View infoWindow;
    private boolean infoWindowShown;

    void attach(ShadowGoogleMap map, MarkerOptions options, String id) {
        this.map = map;
        this.options = options;
        this.id = id;
    }

    /** The view the app's info window adapter gave when the window was last shown. */
    public View getInfoWindow() { return infoWindow; }

    public BitmapDescriptor getIcon() { return options.getIcon(); }

    @Implementation protected String getId() { return id; }
    @Implementation protected LatLng getPosition() { return options.getPosition(); }
    @Implementation protected void setPosition(LatLng position) { options.position(position); }
    @Implementation protected String getTitle() { return options.getTitle(); }
    @Implementation protected void setTitle(String title) { options.title(title); }
    @Implementation protected String getSnippet() { return options.getSnippet(); }
    @Implementation protected void setSnippet(String snippet) { options.snippet(snippet); }
    @Implementation protected boolean isVisible() { return options.isVisible(); }
    @Implementation protected void setVisible(boolean visible) { options.visible(visible); }
    @Implementation protected float getAlpha() { return options.getAlpha(); }
    @Implementation protected void setAlpha(float alpha) { options.alpha(alpha); }
    @Implementation protected float getZIndex() { return options.getZIndex(); }
    @Implementation protected void setZIndex(float zIndex) { options.zIndex(zIndex); }
    @Implementation protected float getRotation() { return options.getRotation(); }
    @Implementation protected void setRotation(float rotation) { options.rotation(rotation); }
    @Implementation protected boolean isFlat() { return options.isFlat(); }
    @Implementation protected void setFlat(boolean flat) { options.flat(flat); }
    @Implementation protected boolean isDraggable() { return options.isDraggable(); }
    @Implementation protected void setDraggable(boolean draggable) { options.draggable(draggable); }
    @Implementation protected void setIcon(BitmapDescriptor icon) { options.icon(icon); }
    @Implementation protected void setAnchor(float u, float v) { options.anchor(u, v); }
    @Implementation protected void setInfoWindowAnchor(float u, float v) { options.infoWindowAnchor(u, v); }
    @Implementation protected Object getTag() { return tag; }
    @Implementation protected void setTag(Object tag) { this.tag = tag; }
    @Implementation protected boolean isInfoWindowShown() { return infoWindowShown; }

    @Implementation protected void showInfoWindow() {
        infoWindowShown = true;
        infoWindow = map.infoWindow(marker);
    }

    @Implementation protected void hideInfoWindow() { infoWindowShown = false; }

    @Implementation protected void remove() { map.markers.remove(marker); }

    /**
     * Equal only to the very same Marker object in this stub, whereas the SDK's Marker compares
     * the delegates behind the two wrappers, so two Marker objects for one map marker count as
     * equal there.
     */
    @Implementation @Override public boolean equals(Object other) { return marker == other; }

    @Implementation @Override public int hashCode() { return System.identityHashCode(marker); }
}
