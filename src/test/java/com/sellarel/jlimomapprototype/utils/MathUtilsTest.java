/*
 * Checks MathUtils' numeric helpers against hand-worked values: degree smoothing across the 0/360
 * seam, point-in-polygon with open and closed rings, haversine distance in metres, and one
 * quadratic Bézier coordinate.
 */
package com.sellarel.jlimomapprototype.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellarel.ws.obj.Ws_LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MathUtilsTest {

    @Test
    public void smoothDegreeAveragesAcrossTheZeroSeam() {
        double[] input = {350, 10, 350, 10};
        double[] output = new double[4];
        MathUtils.smoothDegree2(input, output, 3);
        // unwrapped to -10, 10, -10, 10: the averages stay near north, never near 180
        assertEquals(-10, output[0], 1e-9);
        // Inner entries match a three-wide average of the unwrapped series, e.g. (-10 + 10 - 10) /
        // 3; the two end entries are expected unchanged.
        assertEquals(-10 / 3.0, output[1], 1e-9);
        assertEquals(10 / 3.0, output[2], 1e-9);
        assertEquals(10, output[3], 1e-9);
    }

    @Test
    public void pointInPolygonCountsTheClosingEdgeOnlyWhenTheRingIsClosed() {
        List<Ws_LatLng> open = new ArrayList<>(Arrays.asList(
                new Ws_LatLng(5, 10), new Ws_LatLng(10, 5), new Ws_LatLng(5, 0), new Ws_LatLng(0, 5)));
        Ws_LatLng point = new Ws_LatLng(4, 5);
        // The diamond is given without repeating its first vertex, and the point inside it is
        // still expected outside, because the closing edge back to (5, 10) is not counted.
        assertFalse(MathUtils.isPointInPolygon(point, open));
        List<Ws_LatLng> closed = new ArrayList<>(open);
        closed.add(new Ws_LatLng(5, 10));
        assertTrue(MathUtils.isPointInPolygon(point, closed));
        assertFalse(MathUtils.isPointInPolygon(new Ws_LatLng(4, 20), closed));
        // a square: its edge at longitude 10 is crossed
        assertTrue(MathUtils.isPointInPolygon(point, Arrays.asList(new Ws_LatLng(0, 0),
                new Ws_LatLng(0, 10), new Ws_LatLng(10, 10), new Ws_LatLng(10, 0), new Ws_LatLng(0, 0))));
    }

    @Test
    public void distanceIsHaversineInWholeMetres() {
        // one degree of longitude on the equator with a 6367000 m radius: 111125.1 m
        assertEquals(111125, MathUtils.calculateDistance(0, 0, 1, 0), 0);
        // Identical points must give exactly zero, with no tolerance allowed.
        assertEquals(0, MathUtils.calculateDistance(13.4, 52.5, 13.4, 52.5), 0);
    }

    @Test
    public void bezierStartsAndEndsAtItsPointsAndBendsTowardTheControlPoint() {
        assertEquals(2, MathUtils.getBezierCurvePoint(2, 10, 6, 0), 1e-9);
        assertEquals(6, MathUtils.getBezierCurvePoint(2, 10, 6, 1), 1e-9);
        // At t = 0.5 the weights are 1/4, 1/2 and 1/4, so 0.25 * 2 + 0.5 * 10 + 0.25 * 6 = 7; the
        // middle argument acts as the control point.
        assertEquals((2 + 2 * 10 + 6) / 4.0, MathUtils.getBezierCurvePoint(2, 10, 6, 0.5), 1e-9);
    }
}
