// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The GoogleMap of the stand-in: markers, polylines and polygons are kept in lists, the camera is
 * a CameraPosition moved by CameraUpdates, and the projection is Web Mercator over the map view's
 * size and padding. Camera listeners are called on the main looper after each move, as the SDK
 * does; drag() and click() stand for a person's gestures.
 */
@Implements(GoogleMap.class)
public class ShadowGoogleMap {
    static final Map<CameraUpdate, Function<ShadowGoogleMap, CameraPosition>> UPDATES = new WeakHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private View view;
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private final Map<String, Boolean> uiSettings = new HashMap<>();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    private GoogleMap.OnCameraMoveStartedListener moveStartedListener;
    private GoogleMap.OnCameraMoveListener moveListener;
    private GoogleMap.OnCameraIdleListener idleListener;
    private GoogleMap.OnMapClickListener mapClickListener;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    private GoogleMap.InfoWindowAdapter infoWindowAdapter;

    void setView(View view) {
        this.view = view;
    }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    /** A person drags the map until target is under the centre of the (padded) map. */
    public void drag(LatLng target) {
        move(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** A person taps a marker: its listener, else the info window opens. */
    public void click(Marker marker) {
        // When the listener returns false, only the info window opens; the SDK's default also
        // moves the camera to centre the marker.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    /** A person taps the map at point. */
    public void tap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** A person taps the open info window of marker. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    /** The view the info window adapter gives for marker (null: the SDK's default window). */
    View infoWindow(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    @Implementation protected CameraPosition getCameraPosition() { return camera; }

    @Implementation protected void moveCamera(CameraUpdate update) {
        move(target(update), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    @Implementation protected void animateCamera(CameraUpdate update) { moveCamera(update); }

    @Implementation protected void animateCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /**
     * The move is instant and durationMs is ignored: getCameraPosition already returns the target,
     * and onFinish is posted at once, where the SDK animates over the duration and calls onFinish
     * when the animation ends.
     */
    @Implementation protected void animateCamera(CameraUpdate update, int durationMs, GoogleMap.CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) main.post(callback::onFinish);
    }

    private CameraPosition target(CameraUpdate update) {
        Function<ShadowGoogleMap, CameraPosition> function = UPDATES.get(update);
        if (function == null) throw new IllegalArgumentException("not a camera update of the stand-in");
        return function.apply(this);
    }

    private void move(CameraPosition position, int reason) {
        camera = position;
        main.post(() -> {
            if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
            if (moveListener != null) moveListener.onCameraMove();
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    @Implementation protected void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom;
    }

    @Implementation protected Marker addMarker(MarkerOptions options) {
        Marker marker = StandIns.withIdleDelegate(Marker.class);
        ((ShadowMarker) Shadow.extract(marker)).attach(this, options, "m" + markers.size());
        markers.add(marker);
        return marker;
    }

    @Implementation protected Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = StandIns.withIdleDelegate(Polyline.class);
        ((ShadowPolyline) Shadow.extract(polyline)).attach(this, options, "pl" + polylines.size());
        polylines.add(polyline);
        return polyline;
    }

    @Implementation protected Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = StandIns.withIdleDelegate(Polygon.class);
        ((ShadowPolygon) Shadow.extract(polygon)).attach(this, options, "pg" + polygons.size());
        polygons.add(polygon);
        return polygon;
    }

    @Implementation protected void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    /**
     * setAllGesturesEnabled(false) is stored only under AllGesturesEnabled, so
     * isScrollGesturesEnabled still reads true, unlike the SDK, where it sets every gesture.
     */
    @Implementation protected UiSettings getUiSettings() {
        // setXEnabled(v) stores v under X; isXEnabled() reads it (gestures start enabled)
        return StandIns.withDelegate(UiSettings.class, (proxy, method, args) -> {
            String name = method.getName();
            if (name.startsWith("set")) uiSettings.put(name.substring(3), (Boolean) args[0]);
            if (name.startsWith("is")) return uiSettings.getOrDefault(name.substring(2), true);
            return null;
        });
    }

    /**
     * This projection reads the current camera at each call, unlike the SDK's, which is a snapshot
     * of the camera when getProjection was called; tilt and bearing are ignored throughout.
     */
    @Implementation protected Projection getProjection() {
        return StandIns.withDelegate(Projection.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "toScreenLocation": return ObjectWrapper.wrap(toScreen((LatLng) args[0]));
                case "fromScreenLocation": return fromScreen(ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]));
                case "getVisibleRegion": return visibleRegion();
                default: return null;
            }
        });
    }

    @Implementation protected void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener l) { moveStartedListener = l; }
    @Implementation protected void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener l) { moveListener = l; }
    @Implementation protected void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener l) { idleListener = l; }
    @Implementation protected void setOnMapClickListener(GoogleMap.OnMapClickListener l) { mapClickListener = l; }
    @Implementation protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener l) { markerClickListener = l; }
    @Implementation protected void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    @Implementation protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    // Web Mercator: x and y of the world in 0..1, scaled by 256 dp tiles times 2^zoom

    private double scale(float zoom) {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double worldX(LatLng p) { return (p.longitude + 180) / 360; }

    private static double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }

    private double centerX() { return padding[0] + (view.getWidth() - padding[0] - padding[2]) / 2.0; }
    private double centerY() { return padding[1] + (view.getHeight() - padding[1] - padding[3]) / 2.0; }

    Point toScreen(LatLng p) {
        double scale = scale(camera.zoom);
        return new Point((int) Math.round(centerX() + (worldX(p) - worldX(camera.target)) * scale),
                (int) Math.round(centerY() + (worldY(p) - worldY(camera.target)) * scale));
    }

    LatLng fromScreen(Object point) {
        Point p = (Point) point;
        double scale = scale(camera.zoom);
        return fromWorld(worldX(camera.target) + (p.x - centerX()) / scale, worldY(camera.target) + (p.y - centerY()) / scale);
    }

    private VisibleRegion visibleRegion() {
        int w = view.getWidth(), h = view.getHeight();
        LatLng nearLeft = fromScreen(new Point(0, h)), nearRight = fromScreen(new Point(w, h));
        LatLng farLeft = fromScreen(new Point(0, 0)), farRight = fromScreen(new Point(w, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** The camera that shows bounds inside the padded map, less padding pixels on each side. */
    CameraPosition fit(LatLngBounds bounds, int boundsPadding) {
        double width = view.getWidth() - padding[0] - padding[2] - 2.0 * boundsPadding;
        double height = view.getHeight() - padding[1] - padding[3] - 2.0 * boundsPadding;
        if (view.getWidth() == 0 || view.getHeight() == 0) throw new IllegalStateException("Map size can't be 0: the map view is not laid out yet");
        double dx = Math.max(Math.abs(worldX(bounds.northeast) - worldX(bounds.southwest)), 1e-9);
        double dy = Math.max(Math.abs(worldY(bounds.southwest) - worldY(bounds.northeast)), 1e-9);
        double zoom = Math.log(Math.min(width / dx, height / dy) / scale(0)) / Math.log(2);
        LatLng center = fromWorld((worldX(bounds.southwest) + worldX(bounds.northeast)) / 2, (worldY(bounds.southwest) + worldY(bounds.northeast)) / 2);
        return new CameraPosition(center, (float) Math.max(2, Math.min(21, zoom)), 0f, 0f);
    }

    CameraPosition camera() { return camera; }
}
