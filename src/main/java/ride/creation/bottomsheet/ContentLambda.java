package ride.creation.bottomsheet;

import L0.e_2;

import N8.s_2;

import O.t0_2;

import W.m_2;
import W.p_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ContentLambda implements Function2 {
    public static final ContentLambda INSTANCE = new ContentLambda();

    /**
     * The early exit happens only when the low two bits of $changed equal 2 and composer.s() is
     * true; in every other case the body runs.
     */
    public final void renderContent(m_2 composer, int $changed) {
        if (($changed & 3) == 2 && composer.s()) {
            composer.z();
            return;
        }
        // The start and end trace calls share the p_2.H() guard, so they stay paired.
        if (p_2.H()) {
            p_2.Q(-804139175, $changed, -1, "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons$ProductSelectionContentKt.lambda-1.<anonymous> (ProductSelectionContent.kt:77)");
        }
        t0_2.a(e_2.c(s_2.a, composer, 0), null, null, 0L, composer, 48, 12);
        if (p_2.H()) {
            p_2.P();
        }
    }

    /**
     * The second argument must be a Number, and its int value becomes $changed.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        renderContent((m_2) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
