// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import java.util.function.Function;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Camera updates as functions of the stand-in map's camera (no Play services module to ask). */
@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {

    /**
     * These work before Maps is initialized, unlike the SDK's factory, which throws until then;
     * the update returned is only a key into ShadowGoogleMap.UPDATES.
     */
    private static CameraUpdate update(Function<ShadowGoogleMap, CameraPosition> function) {
        CameraUpdate update = StandIns.withIdleDelegate(CameraUpdate.class);
        ShadowGoogleMap.UPDATES.put(update, function);
        return update;
    }

    @Implementation protected static CameraUpdate newCameraPosition(CameraPosition position) {
        return update(map -> position);
    }

    @Implementation protected static CameraUpdate newLatLng(LatLng target) {
        return update(map -> new CameraPosition(target, map.camera().zoom, map.camera().tilt, map.camera().bearing));
    }

    @Implementation protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return update(map -> new CameraPosition(target, zoom, map.camera().tilt, map.camera().bearing));
    }

    @Implementation protected static CameraUpdate zoomTo(float zoom) {
        return update(map -> new CameraPosition(map.camera().target, zoom, map.camera().tilt, map.camera().bearing));
    }

    @Implementation protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return update(map -> map.fit(bounds, padding));
    }
}
