package com.sellarel.jlimomapprototype.utils;

import com.sellarel.ws.obj.Ws_LatLng;

import java.util.List;

public class MathUtils {
    private MathUtils() {
    }

    private static void smooth(double[] input, double[] output, int datapoints) {
        int lenghtof, startinterval, endinterval, interval, sumcount;
        double sum;
        lenghtof = input.length;
        if (lenghtof == 0)
            return;

        if (datapoints > lenghtof)
            datapoints = lenghtof;

        // An even window has no center sample, so it is made odd: shrunk by one when it already
        // spans the whole input, otherwise grown by one.
        if (datapoints % 2 == 0) {
            if (datapoints == lenghtof)
                datapoints -= 1;
            else datapoints += 1;
        }

        interval = (datapoints - (datapoints % 2)) / 2;
        // The first sample is copied unchanged; the loop starts at 1, so with datapoints 1 the
        // output equals the input.
        output[0] = input[0];
        for (int i = 1; i < lenghtof; i++) {

            // Near the start the window is cut to 2*i+1 samples centered on i, e.g. i=2 averages
            // indices 0..4.
            if (i < interval) {
                startinterval = 0;
                endinterval = i * 2;
                sumcount = endinterval + 1;
            } else if (i + interval > lenghtof - 1) {
                endinterval = lenghtof - 1;
                // Near the end the window runs from here to the last index, so it is not centered
                // on i and its count is taken from the actual span.
                startinterval = i - (lenghtof - i) + 1;
                sumcount = endinterval - startinterval + 1;

            } else {
                startinterval = i - interval;
                endinterval = i + interval;
                sumcount = datapoints;
            }

            sum = 0.0d;

            for (int sumindex = startinterval; sumindex <= endinterval; sumindex++) {
                sum = sum + input[sumindex];
            }

            sum = sum / sumcount;

            output[i] = sum;

        }
    }

    private static void prepareInput(double[] input) {

        // Unwraps headings so neighbouring values never differ by more than 180, letting a plain
        // average run across the 0/360 seam; the array is changed in place and values may end up
        // negative.
        for (int i = 0; i < input.length - 1; i++) {

            if ((input[i] >= 0 && input[i] < 180) || (input[i] < 0))
                if (Math.abs(input[i] - input[i + 1]) > 180) {
                    input[i + 1] = input[i + 1] - 360;
                    continue;
                }
            if (input[i] < 360 && input[i] > 180 && (input[i + 1] >= 0 && input[i + 1] < 180)) {
                if (Math.abs(input[i] - input[i + 1]) > 180) {
                    // Shifting every earlier value keeps the run continuous when the jump is found
                    // after a stretch above 180.
                    for (int j = i; j >= 0; j--) {
                        input[j] = input[j] - 360;
                    }
                }
            }
        }
    }

    /**
     * Input must be degrees; it is rewritten by the unwrap step, and output must be at least as
     * long as input.
     */
    public static void smoothDegree2(double[] input, double[] output, int datapoints) {
        prepareInput(input);
        smooth(input, output, datapoints);
    }

    public enum PolylinePrecisionMultiplier {
        P_1E5(100000d),
        P_1E6(1e6);

        private final double mult;

        PolylinePrecisionMultiplier(double mult) {
            this.mult = mult;
        }

        public double getMult() {
            return this.mult;
        }
    }

    /**
     * Determines if a point is inside a polygon
     *
     * @param c the point to test
     * @param links the polygon vertices
     * @return true/false
     */
    public static boolean isPointInPolygon(Ws_LatLng c, List<Ws_LatLng> links) {
        boolean isInPolygon = false;

        int i = 0, inters = 0;
        // Checks edges between consecutive vertices only; the ring must repeat its first vertex at
        // the end for the closing edge to count.
        while (i < links.size() - 1) {
            if (lineIntersect(c, links.get(i), links.get(++i))) inters++;
        }
        if (inters % 2 == 1) isInPolygon = true;
        return isInPolygon;
    }

    /**
     * Takes in two point objects representing two ends of a line and
     * clicked point and determines if a line drawn throuh the points
     * will intersect a line drawn horizontally through the mouse point.
     * Also works for lines connecting the two ends of a polygon.
     *
     * @param c the clicked point
     * @param m one end of the line
     * @param n the other end of the line
     * @return true if the horizontal line through c crosses the line to the right of c
     */

    static boolean lineIntersect(Ws_LatLng c, Ws_LatLng m, Ws_LatLng n) {
        double m1 = m.getLat(), m2 = n.getLat();
        double c1 = m.getLon(), c2 = n.getLon();

        double mu_y = c.getLat(); //the y value of the clicked point is what we measure the line against
        double mu_x = c.getLon();

        if ((m1 > mu_y && m2 > mu_y) || (m1 < mu_y && m2 < mu_y) || (c1 < mu_x
                && c2 < mu_x))
            return false;
        // A vertical edge (both ends at one longitude) is crossed at that longitude. A horizontal
        // edge at the point's latitude gives a zero slope and an infinite crossing.
        if (c1 == c2) return c1 > mu_x;
        double m0 = (m1 - m2) / (c1 - c2), b = -c1 * m0 + m1;
        //calculate x value of the line y=mu_y
        double corr_x = (mu_y - b) / m0;
        //now here's the kicker; only if the intersection point of this line is
        //to the right (because we're drawing the 'line' in that direction) than
        //our point, it's a correct intersect
        if (corr_x > mu_x) return true;
        return false;

    }

    /**
     * Haversine distance with a 6367000 m earth radius, returned in whole metres.
     */
    public static double calculateDistance(double longStart, double latStart, double longEnd, double latEnd) {
        double RADIUS = 6367000;
        double dlon = (longEnd - longStart) * (Math.PI / 180);
        double dlat = (latEnd - latStart) * (Math.PI / 180);

        double latStartTemp = latStart * (Math.PI / 180);
        double latEndTemp = latEnd * (Math.PI / 180);

        double m = Math.pow(Math.sin(dlat / 2), 2) + Math.cos(latStartTemp) * Math.cos(latEndTemp)
                * Math.pow(Math.sin(dlon / 2), 2);
        double c = 2.0D * Math.atan2(Math.sqrt(m), Math.sqrt(1.0D - m));
        double d = RADIUS * c;

        return Math.round(d);
    }

    // calculate bezier curve
    public static double getBezierCurvePoint(double p1, double cp, double p2, double t) {
        // Quadratic Bezier in expanded form; t=0 gives p1, t=1 gives p2, t=0.5 gives
        // (p1+2cp+p2)/4.
        return (cp - p1) * t * 2 + p1 + t * t * (-2 * cp + p1 + p2);
    }
}
