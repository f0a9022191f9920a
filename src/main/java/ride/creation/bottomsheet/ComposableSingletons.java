package ride.creation.bottomsheet;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    /**
     * This key is the same one that ContentLambda passes to ComposerKt.traceEventStart, so the two must change
     * together.
     */
    public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(-804139175, false, ContentLambda.INSTANCE);

    public final Function2 getContentLambda() {
        return contentLambda;
    }
}
