package ride.creation.bottomsheet;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.dormeria.R;

import app.composables.PainterIcon;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ContentLambda implements Function2 {
    public static final ContentLambda INSTANCE = new ContentLambda();

    /**
     * The early exit happens only when the low two bits of $changed equal 2 and composer.getSkipping() is
     * true; in every other case the body runs.
     */
    public final void renderContent(Composer composer, int $changed) {
        if (($changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The start and end trace calls share the ComposerKt.isTraceInProgress() guard, so they stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-804139175, $changed, -1, "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons$ProductSelectionContentKt.lambda-1.<anonymous> (ProductSelectionContent.kt:77)");
        }
        PainterIcon.Icon(PainterResources_androidKt.painterResource(R.drawable.ic_close, composer, 0), null, null, 0L, composer, 48, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * The second argument must be a Number, and its int value becomes $changed.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        renderContent((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
