// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import android.graphics.Bitmap;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Marker icons that only remember their source: a resource id, a bitmap or a default hue. */
@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {
    /**
     * These work before Maps is initialized, unlike the SDK's factory, which throws until then.
     */
    @Implementation protected static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(ObjectWrapper.wrap(resourceId)); }
    @Implementation protected static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(ObjectWrapper.wrap(bitmap)); }
    @Implementation protected static BitmapDescriptor defaultMarker() { return new BitmapDescriptor(ObjectWrapper.wrap(0f)); }
    @Implementation protected static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(ObjectWrapper.wrap(hue)); }
}
