// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** A polyline kept in memory: its points, colour, width, pattern and visibility. */
@Implements(Polyline.class)
public class ShadowPolyline {
    @RealObject private Polyline polyline;
    private ShadowGoogleMap map;
    private PolylineOptions options;
    private String id;
    private List<LatLng> points;
    private Object tag;

    void attach(ShadowGoogleMap map, PolylineOptions options, String id) {
        this.map = map;
        this.options = options;
        this.id = id;
        this.points = new ArrayList<>(options.getPoints());
    }

    @Implementation protected String getId() { return id; }
    @Implementation protected List<LatLng> getPoints() { return new ArrayList<>(points); }
    @Implementation protected void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    @Implementation protected int getColor() { return options.getColor(); }
    @Implementation protected void setColor(int color) { options.color(color); }
    @Implementation protected float getWidth() { return options.getWidth(); }
    @Implementation protected void setWidth(float width) { options.width(width); }
    @Implementation protected List<PatternItem> getPattern() { return options.getPattern(); }
    @Implementation protected void setPattern(List<PatternItem> pattern) { options.pattern(pattern); }
    @Implementation protected boolean isVisible() { return options.isVisible(); }
    @Implementation protected void setVisible(boolean visible) { options.visible(visible); }
    @Implementation protected float getZIndex() { return options.getZIndex(); }
    @Implementation protected void setZIndex(float zIndex) { options.zIndex(zIndex); }
    @Implementation protected boolean isClickable() { return options.isClickable(); }
    @Implementation protected void setClickable(boolean clickable) { options.clickable(clickable); }
    @Implementation protected boolean isGeodesic() { return options.isGeodesic(); }
    @Implementation protected void setGeodesic(boolean geodesic) { options.geodesic(geodesic); }
    @Implementation protected Object getTag() { return tag; }
    @Implementation protected void setTag(Object tag) { this.tag = tag; }
    @Implementation protected void remove() { map.polylines.remove(polyline); }
    /**
     * Identity alone decides equality in this stub, whereas the SDK's Polyline compares the
     * delegates behind two wrappers, so separate Polyline objects for one line are equal there.
     */
    @Implementation @Override public boolean equals(Object other) { return polyline == other; }
    @Implementation @Override public int hashCode() { return System.identityHashCode(polyline); }
}
