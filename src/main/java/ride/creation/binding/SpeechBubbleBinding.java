package ride.creation.binding;

import res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dormeria.lib.ui.utils.widgets.SpeechBubbleClipView;

/**
 * Typed references to the speech bubble's children. The root must be a SpeechBubbleClipView.
 */
public final class SpeechBubbleBinding implements ViewBinding {

    private final SpeechBubbleClipView rootView;

    public final ConstraintLayout constraintLayout;

    public final Guideline guidelineBottom;

    public final Guideline guidelineLeft;

    public final Guideline guidelineRight;

    public final Guideline guidelineTop;

    public final TextView subtitleText;

    public final TextView titleText;

    private SpeechBubbleBinding(SpeechBubbleClipView rootView2, TextView titleText2, TextView subtitleText2,
                                Guideline guidelineLeft2, Guideline guidelineTop2, Guideline guidelineRight2,
                                Guideline guidelineBottom2, ConstraintLayout constraintLayout2) {
        this.rootView = rootView2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.guidelineLeft = guidelineLeft2;
        this.guidelineTop = guidelineTop2;
        this.guidelineRight = guidelineRight2;
        this.guidelineBottom = guidelineBottom2;
        this.constraintLayout = constraintLayout2;
    }

    @Override
    public SpeechBubbleClipView getRoot() {
        return this.rootView;
    }

    /**
     * Checks the children in a fixed order: title, subtitle, the four guidelines, then the inner
     * ConstraintLayout. The first missing id ends the lookup and is named in the exception. The
     * root is cast only after all children are found, so a wrong root type shows up as
     * ClassCastException rather than the missing-view error.
     */
    public static SpeechBubbleBinding bind(View rootView2) {
        int id = ViewIds.title_text;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
        if (titleText2 != null) {
            id = ViewIds.subtitle_text;
            TextView subtitleText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
            if (subtitleText2 != null) {
                id = ViewIds.guideline_left;
                Guideline guidelineLeft2 = (Guideline) ViewBindings.findChildViewById(rootView2, id);
                if (guidelineLeft2 != null) {
                    id = ViewIds.guideline_top;
                    Guideline guidelineTop2 = (Guideline) ViewBindings.findChildViewById(rootView2, id);
                    if (guidelineTop2 != null) {
                        id = ViewIds.guideline_right;
                        Guideline guidelineRight2 = (Guideline) ViewBindings.findChildViewById(rootView2, id);
                        if (guidelineRight2 != null) {
                            id = ViewIds.guideline_bottom;
                            Guideline guidelineBottom2 = (Guideline) ViewBindings.findChildViewById(rootView2, id);
                            if (guidelineBottom2 != null) {
                                id = ViewIds.constraintLayout;
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, id);
                                if (constraintLayout2 != null) {
                                    return new SpeechBubbleBinding((SpeechBubbleClipView) rootView2, titleText2,
                                            subtitleText2, guidelineLeft2, guidelineTop2, guidelineRight2,
                                            guidelineBottom2, constraintLayout2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
