package ride.creation.bottomsheet;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    /**
     * This key is the same one that ContentLambda passes to p_2.Q, so the two must change
     * together.
     */
    public static Function2 contentLambda = e0.c_2.c(-804139175, false, ContentLambda.INSTANCE);

    public final Function2 getContentLambda() {
        return contentLambda;
    }
}
