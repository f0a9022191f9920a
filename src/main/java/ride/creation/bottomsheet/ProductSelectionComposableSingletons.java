package ride.creation.bottomsheet;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ProductSelectionComposableSingletons {
    public static final ProductSelectionComposableSingletons INSTANCE = new ProductSelectionComposableSingletons();
    /**
     * This key is the same one that CloseIconLambda passes to ComposerKt.traceEventStart, so the two must change
     * together.
     */
    public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(-804139175, false, CloseIconLambda.INSTANCE);

    public final Function2 getContentLambda() {
        return contentLambda;
    }
}
