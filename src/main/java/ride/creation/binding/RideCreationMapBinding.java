/*
 * Resolves every view of the ride-creation map screen into one binding rooted at a
 * ConstraintLayout. inflate builds the layout tree unattached and hands it to bind. bind looks up
 * the children in a fixed order, each nested inside the previous check, and builds the binding
 * only after the last lookup succeeds. The speech bubble is found as a plain view and handed to
 * SpeechBubbleBinding.bind, so its children must also be present. Any failed lookup drops out to a
 * single throw that reports the ID that was being searched for.
 */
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

public final class RideCreationMapBinding implements ViewBinding {

    /**
     * Holds the same object as constraintLayout, because bind passes the cast root for both
     * constructor parameters.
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

    /**
     * A ConstraintLayout Group; setting visibility or elevation on it applies that setting to the
     * views it references in the layout.
     */
    public final Group serviceAreaErrorBubble;

    public final ImageView mapCenterPin;

    public final ImageView mapCenterPinShadow;

    /**
     * MapView needs its host to forward lifecycle calls to it; the binding only stores the
     * reference and forwards nothing itself.
     */
    public final MapView mapView;

    public final MapZoomView mapZoomView;

    /**
     * Typed only as View, so bind does no cast for it, and a view of any type under its ID is
     * accepted.
     */
    public final View menuButtonNotificationDot;

    public final Space topInsetSpace;

    public final Space spacerEnd;

    /**
     * A nested binding rather than a view; its root is the speech-bubble view found under this
     * layout's root.
     */
    public final SpeechBubbleBinding speechBubble;

    /**
     * Parameters follow the lookup order in bind, not the order of the fields. Several parameters
     * share a type (four FloatingActionButtons, two ImageViews, two Spaces and two
     * ConstraintLayouts), so swapping two arguments of the same type would still compile but would
     * attach views to the wrong fields.
     */
    private RideCreationMapBinding(ConstraintLayout rootView, FloatingActionButton menuButton, Space topInsetSpace,
                                   ConstraintLayout constraintLayout, ComposeView composeView, SpeechBubbleBinding speechBubble,
                                   Barrier barrier, ImageView mapCenterPin, Group serviceAreaErrorBubble, View menuButtonNotificationDot, MapView mapView,
                                   MapZoomView mapZoomView, FloatingActionButton myLocationButton, ImageView mapCenterPinShadow,
                                   FloatingActionButton backButton, FloatingActionButton productSelectionButton, FrameLayout dynamicBottomSheet,
                                   CoordinatorLayout coordinatorLayout, Space spacerEnd) {
        this.rootView = rootView;
        this.menuButton = menuButton;
        this.topInsetSpace = topInsetSpace;
        this.constraintLayout = constraintLayout;
        this.composeView = composeView;
        this.speechBubble = speechBubble;
        this.barrier = barrier;
        this.mapCenterPin = mapCenterPin;
        this.serviceAreaErrorBubble = serviceAreaErrorBubble;
        this.menuButtonNotificationDot = menuButtonNotificationDot;
        this.mapView = mapView;
        this.mapZoomView = mapZoomView;
        this.myLocationButton = myLocationButton;
        this.mapCenterPinShadow = mapCenterPinShadow;
        this.backButton = backButton;
        this.productSelectionButton = productSelectionButton;
        this.dynamicBottomSheet = dynamicBottomSheet;
        this.coordinatorLayout = coordinatorLayout;
        this.spacerEnd = spacerEnd;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static RideCreationMapBinding bind(View rootView) {
        // Every lookup first reassigns id so that the throw after the chain reports the ID that
        // failed; for example, if the map view is absent, id is ViewIds.map_view when control
        // reaches the throw.
        int id = ViewIds.fab_primary;
        FloatingActionButton menuButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (menuButton != null) {
            id = ViewIds.spacer;
            Space topInsetSpace = (Space) ViewBindings.findChildViewById(rootView, id);
            if (topInsetSpace != null) {
                // The root itself is cast here rather than looked up, so id is left unchanged, and
                // a root that is not a ConstraintLayout throws ClassCastException at this line.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = ViewIds.composeView;
                ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
                if (composeView != null) {
                    id = ViewIds.speech_bubble;
                    // Fetched as a plain View because SpeechBubbleBinding.bind casts it to that
                    // binding's own root type. If that call throws for one of the bubble's
                    // children, the exception names that child's ID, not an ID from this method.
                    View speechBubbleView = ViewBindings.findChildViewById(rootView, id);
                    if (speechBubbleView != null) {
                        SpeechBubbleBinding speechBubble = SpeechBubbleBinding.bind(speechBubbleView);
                        id = ViewIds.barrier;
                        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                        if (barrier != null) {
                            id = ViewIds.image;
                            ImageView mapCenterPin = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (mapCenterPin != null) {
                                id = ViewIds.group;
                                Group serviceAreaErrorBubble = (Group) ViewBindings.findChildViewById(rootView, id);
                                if (serviceAreaErrorBubble != null) {
                                    id = ViewIds.overlay;
                                    // No cast is applied, which matches the View-typed field.
                                    View menuButtonNotificationDot = ViewBindings.findChildViewById(rootView, id);
                                    if (menuButtonNotificationDot != null) {
                                        id = ViewIds.map_view;
                                        MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
                                        if (mapView != null) {
                                            id = ViewIds.map_zoom_view;
                                            MapZoomView mapZoomView = (MapZoomView) ViewBindings.findChildViewById(rootView, id);
                                            if (mapZoomView != null) {
                                                id = ViewIds.fab_secondary;
                                                FloatingActionButton myLocationButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                                                if (myLocationButton != null) {
                                                    id = ViewIds.image_secondary;
                                                    ImageView mapCenterPinShadow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (mapCenterPinShadow != null) {
                                                        id = ViewIds.fab_tertiary;
                                                        FloatingActionButton backButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                                                        if (backButton != null) {
                                                            id = ViewIds.fab_quaternary;
                                                            FloatingActionButton productSelectionButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView,
                                                                    id);
                                                            if (productSelectionButton != null) {
                                                                id = ViewIds.frame_layout;
                                                                FrameLayout dynamicBottomSheet = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (dynamicBottomSheet != null) {
                                                                    id = ViewIds.coordinatorLayout;
                                                                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView,
                                                                            id);
                                                                    if (coordinatorLayout != null) {
                                                                        id = ViewIds.spacer_end;
                                                                        Space spacerEnd = (Space) ViewBindings.findChildViewById(rootView, id);
                                                                        if (spacerEnd != null) {
                                                                            // constraintLayout is passed twice: once as the root
                                                                            // and once as the constraintLayout field.
                                                                            return new RideCreationMapBinding(constraintLayout, menuButton,
                                                                                    topInsetSpace, constraintLayout, composeView, speechBubble, barrier,
                                                                                    mapCenterPin, serviceAreaErrorBubble, menuButtonNotificationDot, mapView, mapZoomView,
                                                                                    myLocationButton, mapCenterPinShadow, backButton, productSelectionButton,
                                                                                    dynamicBottomSheet, coordinatorLayout, spacerEnd);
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
        // Reached from any failed check above. getResourceName turns the ID into its
        // package:type/entry form and throws Resources.NotFoundException if the ID is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static RideCreationMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent while
        // still returning the layout's own ConstraintLayout rather than parent.
        View root = inflater.inflate(LayoutIds.ride_creation_map, parent, false);
        // A null parent with attachToParent true throws at addView. With attachToParent false, the
        // returned root stays detached and the caller must add it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
