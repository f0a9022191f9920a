package ride.creation.binding;

import res.LayoutIds;
import res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dormeria.feature.ride.creation.fragment.MapZoomView;

/**
 * Holds typed references to every required view of the ride_creation_map layout. Fields are set
 * once in the constructor, and none is null after a successful bind.
 */
public final class RideCreationMapBinding implements ViewBinding {

    /**
     * This is the same object as constraintLayout, because bind passes the cast root for both.
     */
    private final ConstraintLayout rootView;

    public final Barrier barrier;

    public final ComposeView composeView;

    public final ConstraintLayout constraintLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final FloatingActionButton menuButton;

    public final FloatingActionButton productSelectionButton;

    public final FloatingActionButton myLocationButton;

    public final FloatingActionButton backButton;

    public final FrameLayout dynamicBottomSheet;

    public final Group serviceAreaErrorBubble;

    public final ImageView mapCenterPin;

    public final ImageView mapCenterPinShadow;

    public final MapView mapView;

    public final MapZoomView mapZoomView;

    public final View menuButtonNotificationDot;

    public final Space topInsetSpace;

    public final Space spacerEnd;

    /**
     * Nested binding for the speech bubble. Its own children are resolved by
     * SpeechBubbleBinding.bind.
     */
    public final SpeechBubbleBinding speechBubble;

    /**
     * Only reachable through bind, which has already checked that every argument is non-null.
     */
    private RideCreationMapBinding(ConstraintLayout rootView2, FloatingActionButton fabPrimary2, Space spacer2,
                                   ConstraintLayout constraintLayout2, ComposeView composeView2, SpeechBubbleBinding speechBubble2,
                                   Barrier barrier2, ImageView image2, Group group2, View overlay2, MapView mapView2,
                                   MapZoomView mapZoomView2, FloatingActionButton fabSecondary2, ImageView imageSecondary2,
                                   FloatingActionButton fabTertiary2, FloatingActionButton fabQuaternary2, FrameLayout frameLayout2,
                                   CoordinatorLayout coordinatorLayout2, Space spacerEnd2) {
        this.rootView = rootView2;
        this.menuButton = fabPrimary2;
        this.topInsetSpace = spacer2;
        this.constraintLayout = constraintLayout2;
        this.composeView = composeView2;
        this.speechBubble = speechBubble2;
        this.barrier = barrier2;
        this.mapCenterPin = image2;
        this.serviceAreaErrorBubble = group2;
        this.menuButtonNotificationDot = overlay2;
        this.mapView = mapView2;
        this.mapZoomView = mapZoomView2;
        this.myLocationButton = fabSecondary2;
        this.mapCenterPinShadow = imageSecondary2;
        this.backButton = fabTertiary2;
        this.productSelectionButton = fabQuaternary2;
        this.dynamicBottomSheet = frameLayout2;
        this.coordinatorLayout = coordinatorLayout2;
        this.spacerEnd = spacerEnd2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks up each required child by id in a fixed order and stops at the first one that is
     * missing. The id variable always holds the id currently being looked up, so the exception can
     * name exactly that view. A view found under an id but of another type fails with
     * ClassCastException at the cast instead.
     */
    public static RideCreationMapBinding bind(View rootView2) {
        int id = ViewIds.fab_primary;
        FloatingActionButton fabPrimary2 = (FloatingActionButton) ViewBindings.findChildViewById(rootView2, id);
        if (fabPrimary2 != null) {
            id = ViewIds.spacer;
            Space spacer2 = (Space) ViewBindings.findChildViewById(rootView2, id);
            if (spacer2 != null) {
                // The root itself must be a ConstraintLayout. Any other root type throws
                // ClassCastException here, before the remaining lookups run.
                ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView2;
                id = ViewIds.composeView;
                ComposeView composeView2 = (ComposeView) ViewBindings.findChildViewById(rootView2, id);
                if (composeView2 != null) {
                    id = ViewIds.speech_bubble;
                    View speechBubble2 = ViewBindings.findChildViewById(rootView2, id);
                    if (speechBubble2 != null) {
                        // Binding the bubble can throw its own exception naming one of the
                        // bubble's child ids. That happens before the rest of this layout's views
                        // are checked.
                        SpeechBubbleBinding bind = SpeechBubbleBinding.bind(speechBubble2);
                        id = ViewIds.barrier;
                        Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(rootView2, id);
                        if (barrier2 != null) {
                            id = ViewIds.image;
                            ImageView image2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                            if (image2 != null) {
                                id = ViewIds.group;
                                Group group2 = (Group) ViewBindings.findChildViewById(rootView2, id);
                                if (group2 != null) {
                                    id = ViewIds.overlay;
                                    View overlay2 = ViewBindings.findChildViewById(rootView2, id);
                                    if (overlay2 != null) {
                                        id = ViewIds.map_view;
                                        MapView mapView2 = (MapView) ViewBindings.findChildViewById(rootView2, id);
                                        if (mapView2 != null) {
                                            id = ViewIds.map_zoom_view;
                                            MapZoomView mapZoomView2 = (MapZoomView) ViewBindings.findChildViewById(rootView2, id);
                                            if (mapZoomView2 != null) {
                                                id = ViewIds.fab_secondary;
                                                FloatingActionButton fabSecondary2 = (FloatingActionButton) ViewBindings.findChildViewById(rootView2, id);
                                                if (fabSecondary2 != null) {
                                                    id = ViewIds.image_secondary;
                                                    ImageView imageSecondary2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                                    if (imageSecondary2 != null) {
                                                        id = ViewIds.fab_tertiary;
                                                        FloatingActionButton fabTertiary2 = (FloatingActionButton) ViewBindings.findChildViewById(rootView2, id);
                                                        if (fabTertiary2 != null) {
                                                            id = ViewIds.fab_quaternary;
                                                            FloatingActionButton fabQuaternary2 = (FloatingActionButton) ViewBindings.findChildViewById(rootView2,
                                                                    id);
                                                            if (fabQuaternary2 != null) {
                                                                id = ViewIds.frame_layout;
                                                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, id);
                                                                if (frameLayout2 != null) {
                                                                    id = ViewIds.coordinatorLayout;
                                                                    CoordinatorLayout coordinatorLayout2 = (CoordinatorLayout) ViewBindings.findChildViewById(rootView2,
                                                                            id);
                                                                    if (coordinatorLayout2 != null) {
                                                                        id = ViewIds.spacer_end;
                                                                        Space spacerEnd2 = (Space) ViewBindings.findChildViewById(rootView2, id);
                                                                        if (spacerEnd2 != null) {
                                                                            // The root is passed twice, once as rootView and
                                                                            // once as constraintLayout.
                                                                            return new RideCreationMapBinding(constraintLayout2, fabPrimary2,
                                                                                    spacer2, constraintLayout2, composeView2, bind, barrier2,
                                                                                    image2, group2, overlay2, mapView2, mapZoomView2,
                                                                                    fabSecondary2, imageSecondary2, fabTertiary2, fabQuaternary2,
                                                                                    frameLayout2, coordinatorLayout2, spacerEnd2);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, so id is the one that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    /**
     * Inflates without attaching so the parent still supplies layout params, then adds the view by
     * hand when asked. Parent must be non-null when attachToParent is true, or addView throws.
     */
    public static RideCreationMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.ride_creation_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
