/*
 * Rebuilds an area's polygon coordinates into a new list of polygons. Within each polygon, ring 0
 * is collected as an outer ring and every later ring as an inner ring, and each ring is reversed.
 * The first output polygon uses the fixed near-global ring as its exterior and all collected outer
 * rings after it. Each inner ring then becomes a polygon of its own, so the output order is that
 * combined polygon followed by the inner rings in input order.
 */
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

  public static final List splitArea(ApiArea area) {
    return splitAreaRings(area);
  }

  private static final List splitAreaRings(ApiArea area) {
    Collection marketCoordinates = new ArrayList();
    Collection boundaryCoordinates = new ArrayList();

    // Coordinates are read as a list of polygons, each a list of rings; ringIndex restarts at 0
    // for every polygon, so each polygon's first ring counts as an outer ring.
    for (List coordinates : area.getCoordinates()) {
      int ringIndex = 0;
      for (Object item : coordinates) {
        // ringIndex only goes negative after int overflow, which would need more than
        // Integer.MAX_VALUE rings in one polygon.
        if (ringIndex < 0) {
          CollectionsKt.throwIndexOverflow();
        }
        List ring = (List) item;
        if (ringIndex == 0) {
          // Reversing flips each ring's point order; the points themselves are unchanged.
          marketCoordinates.add(CollectionsKt.reversed(ring));
        } else {
          boundaryCoordinates.add(CollectionsKt.reversed(ring));
        }

        ringIndex++;
      }
    }

    // Wrapping boundaries in listOf makes it one ring, so the result is [boundaries, outer1,
    // outer2, ...] rather than its points spread into the list.
    List unionBoundaryMarkets = CollectionsKt.plus(CollectionsKt.listOf(boundaries), marketCoordinates);
    Collection boundaryPolygons = new ArrayList(CollectionsKt.collectionSizeOrDefault(boundaryCoordinates, 10));

    Iterator iterator = boundaryCoordinates.iterator();
    while (iterator.hasNext()) {
      List ring = (List) iterator.next();

      boundaryPolygons.add(CollectionsKt.listOf(ring));
    }

    // Example: two polygons, the first with one inner ring H, give [[boundaries, O1r, O2r], [Hr]],
    // where r marks a reversed ring; an area with no inner rings yields a one-element list.
    return CollectionsKt.plus(CollectionsKt.listOf(unionBoundaryMarkets), boundaryPolygons);
  }
}
