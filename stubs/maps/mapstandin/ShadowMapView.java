// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * A MapView that loads no Play services module: getMapAsync hands the callback (on the main
 * looper) one in-memory GoogleMap per view, sized by the view.
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject private MapView view;
    private GoogleMap map;

    public GoogleMap getMap() {
        if (map == null) {
            map = StandIns.withIdleDelegate(GoogleMap.class);
            ((ShadowGoogleMap) Shadow.extract(map)).setView(view);
        }
        return map;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(getMap()));
    }

    /**
     * These lifecycle calls do nothing in this stub, unlike the real MapView, which passes each
     * one on to the map it hosts.
     */
    @Implementation protected void onCreate(Bundle state) {}
    @Implementation protected void onStart() {}
    @Implementation protected void onResume() {}
    @Implementation protected void onPause() {}
    @Implementation protected void onStop() {}
    @Implementation protected void onDestroy() {}
    @Implementation protected void onLowMemory() {}
    @Implementation protected void onSaveInstanceState(Bundle state) {}
}
