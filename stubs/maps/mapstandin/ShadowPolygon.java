// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** A polygon kept in memory: outline, holes, stroke and fill. */
@Implements(Polygon.class)
public class ShadowPolygon {
    @RealObject private Polygon polygon;
    private ShadowGoogleMap map;
    private PolygonOptions options;
    private String id;
    private List<LatLng> points;
    private List<List<LatLng>> holes;
    private Object tag;

    void attach(ShadowGoogleMap map, PolygonOptions options, String id) {
        this.map = map;
        this.options = options;
        this.id = id;
        this.points = new ArrayList<>(options.getPoints());
        this.holes = new ArrayList<>(options.getHoles());
    }

    @Implementation protected String getId() { return id; }
    @Implementation protected List<LatLng> getPoints() { return new ArrayList<>(points); }
    @Implementation protected void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    @Implementation protected List<List<LatLng>> getHoles() { return new ArrayList<>(holes); }
    @Implementation protected void setHoles(List<? extends List<LatLng>> holes) { this.holes = new ArrayList<>(holes); }
    @Implementation protected int getStrokeColor() { return options.getStrokeColor(); }
    @Implementation protected void setStrokeColor(int color) { options.strokeColor(color); }
    @Implementation protected int getFillColor() { return options.getFillColor(); }
    @Implementation protected void setFillColor(int color) { options.fillColor(color); }
    @Implementation protected float getStrokeWidth() { return options.getStrokeWidth(); }
    @Implementation protected void setStrokeWidth(float width) { options.strokeWidth(width); }
    @Implementation protected float getZIndex() { return options.getZIndex(); }
    @Implementation protected void setZIndex(float zIndex) { options.zIndex(zIndex); }
    @Implementation protected boolean isVisible() { return options.isVisible(); }
    @Implementation protected void setVisible(boolean visible) { options.visible(visible); }
    @Implementation protected boolean isClickable() { return options.isClickable(); }
    @Implementation protected void setClickable(boolean clickable) { options.clickable(clickable); }
    @Implementation protected boolean isGeodesic() { return options.isGeodesic(); }
    @Implementation protected void setGeodesic(boolean geodesic) { options.geodesic(geodesic); }
    @Implementation protected Object getTag() { return tag; }
    @Implementation protected void setTag(Object tag) { this.tag = tag; }
    @Implementation protected void remove() { map.polygons.remove(polygon); }
    /**
     * Identity alone decides equality in this stub, whereas the SDK's Polygon compares the
     * delegates behind two wrappers, so separate Polygon objects for one shape are equal there.
     */
    @Implementation @Override public boolean equals(Object other) { return polygon == other; }
    @Implementation @Override public int hashCode() { return System.identityHashCode(polygon); }
}
