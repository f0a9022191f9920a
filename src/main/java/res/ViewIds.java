/*
 * Collects R.id values into Java constants of one holder class, mostly under each resource's own
 * name, so Java and Kotlin code can reach them through res.ViewIds.
 */
package res;

import com.dormeria.R;

/** The view ids of the map screen's layouts. */
public final class ViewIds {
    /**
     * Private, so the holder is never instantiated; only its static fields are meant for use.
     */
    private ViewIds() {
    }

    /**
     * Field names keep each resource's own spelling, camel case or snake case alike.
     */
    public static final int barrier = R.id.barrier;
    public static final int captionText = R.id.captionText;
    public static final int card_view = R.id.card_view;
    /**
     * The one renamed entry: composeView holds R.id.bottom_sheet_compose_view.
     */
    public static final int composeView = R.id.bottom_sheet_compose_view;
    public static final int constraintLayout = R.id.constraintLayout;
    public static final int coordinatorLayout = R.id.coordinatorLayout;
    public static final int fab_primary = R.id.fab_primary;
    public static final int fab_quaternary = R.id.fab_quaternary;
    public static final int fab_secondary = R.id.fab_secondary;
    public static final int fab_tertiary = R.id.fab_tertiary;
    public static final int frame_layout = R.id.frame_layout;
    public static final int group = R.id.group;
    public static final int guideline_bottom = R.id.guideline_bottom;
    public static final int guideline_left = R.id.guideline_left;
    public static final int guideline_right = R.id.guideline_right;
    public static final int guideline_top = R.id.guideline_top;
    public static final int hintText = R.id.hintText;
    public static final int image = R.id.image;
    public static final int image_secondary = R.id.image_secondary;
    public static final int labelText = R.id.labelText;
    public static final int map_view = R.id.map_view;
    public static final int map_zoom_view = R.id.map_zoom_view;
    public static final int overlay = R.id.overlay;
    public static final int spacer = R.id.spacer;
    public static final int spacer_end = R.id.spacer_end;
    public static final int speech_bubble = R.id.speech_bubble;
    public static final int statusText = R.id.statusText;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int title_text = R.id.title_text;
    public static final int valueText = R.id.valueText;
}
