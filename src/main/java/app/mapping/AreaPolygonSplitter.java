package app.mapping;

import com.dormeria.lib.api.v1.models.ApiArea;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AreaPolygonSplitter {
  // Closed ring around almost the whole globe, inset slightly from the poles and the antimeridian.
  private static final List boundaries = CollectionsKt.listOf(new List[]{
      CollectionsKt.listOf(new Double[]{Double.valueOf(-180 + 1.0E-4d), Double.valueOf(90 - 1.0E-4d)}), CollectionsKt.listOf(new Double[]{Double.valueOf(-180 + 1.0E-4d), Double.valueOf(0.0d)}), CollectionsKt.listOf(new Double[]{Double
          .valueOf(-180 + 1.0E-4d), Double.valueOf(-90 + 1.0E-4d)}), CollectionsKt.listOf(new Double[]{Double.valueOf(0.0d), Double.valueOf(-90 + 1.0E-4d)}), CollectionsKt.listOf(new Double[]{Double.valueOf(180 - 1.0E-4d), Double.valueOf(-90 + 1.0E-4d)}), CollectionsKt.listOf(new Double[]{Double.valueOf(180 - 1.0E-4d), Double.valueOf(0.0d)}), CollectionsKt.listOf(new Double[]{Double
          .valueOf(180 - 1.0E-4d), Double.valueOf(90 - 1.0E-4d)}), CollectionsKt.listOf(new Double[]{Double.valueOf(0.0d), Double.valueOf(90 - 1.0E-4d)}), CollectionsKt.listOf(new Double[]{Double.valueOf(-180 + 1.0E-4d), Double.valueOf(90 - 1.0E-4d)})});

  public static final List splitArea(ApiArea $this$splitArea) {
    List list = splitAreaRings($this$splitArea);



    return list;
  }

  /**
   * Sorts each polygon's rings into two lists: the first ring of every polygon goes to
   * marketCoordinates and all later rings to boundaryCoordinates. Polygon order is kept.
   */
  private static final List splitAreaRings(ApiArea $this$splitAreaRings) {
    Collection marketCoordinates = new ArrayList();
    Collection boundaryCoordinates = new ArrayList();

    for (List coordinates : $this$splitAreaRings.getCoordinates()) {
      // The index resets for each polygon, so index 0 marks each polygon's first ring, not just
      // the first ring overall.
      int ringIndex = 0;
      for (Object item$iv : coordinates) {
        // Stops the index from wrapping negative past Integer.MAX_VALUE.
        if (ringIndex < 0) {
          CollectionsKt.throwIndexOverflow();
        }
        int i = ringIndex;

        List coordinates2 = (List) item$iv;
        if (i == 0) {
          marketCoordinates.add(CollectionsKt.reversed(coordinates2));
        } else {
          boundaryCoordinates.add(CollectionsKt.reversed(coordinates2));
        }

        ringIndex++;
      }
    }

    List unionBoundaryMarkets = CollectionsKt.plus((Collection) CollectionsKt.listOf(boundaries), marketCoordinates);
    Iterable $this$mapTo$iv$iv = (Iterable) boundaryCoordinates;
    Collection destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$mapTo$iv$iv, 10));

    // Each later ring is handled on its own, so there is one entry per ring, in its original
    // order.
    Iterator iterator$iv$iv = $this$mapTo$iv$iv.iterator();
    while (iterator$iv$iv.hasNext()) {
      Object item$iv$iv = iterator$iv$iv.next();
      List it = (List) item$iv$iv;

      Object e = CollectionsKt.listOf(it);
      destination$iv$iv.add(e);
    }

    List boundary = CollectionsKt.plus((Collection) CollectionsKt.listOf(unionBoundaryMarkets), destination$iv$iv);

    return boundary;
  }
}
