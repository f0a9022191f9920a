/*
 * Binds a speech-bubble view whose root is a SpeechBubbleClipView, exposing its title and subtitle
 * text, four guidelines and an inner ConstraintLayout. There is no inflate method: bind works on a
 * view that already exists, as RideCreationMapBinding does with the bubble it finds in the map
 * layout. Lookups run in a fixed order, and the binding is built only when all seven children are
 * found.
 */
package ride.creation.binding;

import res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dormeria.lib.ui.utils.widgets.SpeechBubbleClipView;

public final class SpeechBubbleBinding implements ViewBinding {

    /**
     * The root is the clip view itself, which is a different object from the inner
     * constraintLayout child.
     */
    private final SpeechBubbleClipView rootView;

    public final ConstraintLayout constraintLayout;

    /**
     * Guidelines draw nothing. Code that holds them can move them, for instance with
     * setGuidelineBegin or setGuidelinePercent, to shift the views constrained to them.
     */
    public final Guideline guidelineBottom;

    public final Guideline guidelineLeft;

    public final Guideline guidelineRight;

    public final Guideline guidelineTop;

    public final TextView subtitleText;

    public final TextView titleText;

    private SpeechBubbleBinding(SpeechBubbleClipView rootView, TextView titleText, TextView subtitleText,
                                Guideline guidelineLeft, Guideline guidelineTop, Guideline guidelineRight,
                                Guideline guidelineBottom, ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.guidelineLeft = guidelineLeft;
        this.guidelineTop = guidelineTop;
        this.guidelineRight = guidelineRight;
        this.guidelineBottom = guidelineBottom;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public SpeechBubbleClipView getRoot() {
        return this.rootView;
    }

    public static SpeechBubbleBinding bind(View rootView) {
        // id is reassigned before each lookup so that the final throw names the child that was
        // missing; if only guidelineRight is absent, id is ViewIds.guideline_right when the throw
        // runs.
        int id = ViewIds.title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ViewIds.guideline_left;
                Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guidelineLeft != null) {
                    id = ViewIds.guideline_top;
                    Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guidelineTop != null) {
                        id = ViewIds.guideline_right;
                        Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guidelineRight != null) {
                            id = ViewIds.guideline_bottom;
                            Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
                            if (guidelineBottom != null) {
                                id = ViewIds.constraintLayout;
                                // This ConstraintLayout is a child found under the root; it is a
                                // separate view from the SpeechBubbleClipView root.
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                if (constraintLayout != null) {
                                    // The root is cast to SpeechBubbleClipView, so passing a view
                                    // of another type throws ClassCastException even when all
                                    // children exist.
                                    return new SpeechBubbleBinding((SpeechBubbleClipView) rootView, titleText,
                                            subtitleText, guidelineLeft, guidelineTop, guidelineRight,
                                            guidelineBottom, constraintLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. A caller that binds this bubble as part of a larger
        // layout gets this exception, naming the bubble's own child ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
