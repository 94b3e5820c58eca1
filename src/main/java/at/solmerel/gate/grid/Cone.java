/*
 * Builds a fan of sightlines from the axis origin that spreads angleDegrees around the axis
 * direction, and collects the cells those lines reach. Target cells come from sampled points on
 * one or two arcs. Each sightline is cast with the caller's mask, and the union of their visible
 * stretches forms visibleCells. Construction reads the current level and occupancy through
 * Sightline, so the cone reflects board state at the moment it is built.
 */
package at.solmerel.gate.grid;

import at.solmerel.gate.Run;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class Cone {
    public final ArrayList<Sightline> sightlines    = new ArrayList<>();
    public final ArrayList<Sightline> innerSightlines = new ArrayList<>();
    public final LinkedHashSet<Integer> visibleCells = new LinkedHashSet<>();
    public final Sightline axis;

    public Cone(Sightline axis, int range, float angleDegrees, int mask) {
        this.axis = axis;

        // Range is capped at the axis's own visible length, so a blocked axis shrinks the whole
        // cone.
        int effectiveRange = Math.min(range, axis.visibleEnd);

        int w = Run.instance.level.width;
        int h = Run.instance.level.height;
        int ox = axis.from % w;
        int oy = axis.from / w;
        int tx = axis.visibleTarget % w;
        int ty = axis.visibleTarget / w;

        double dir = Math.atan2(ty - oy, tx - ox);
        double half = Math.toRadians(angleDegrees) / 2.0;
        // Four samples per degree of half-angle: a 90-degree cone gives half = 45 degrees and 180
        // steps, that is 181 sample angles.
        int angularSamples = Math.max(1, (int) Math.ceil(Math.toDegrees(half) * 4.0));

        LinkedHashSet<Integer> outerEdge = new LinkedHashSet<>();
        addArcCells(ox, oy, w, h, dir, half, angularSamples, effectiveRange + 0.5f, outerEdge);

        LinkedHashSet<Integer> allCells = new LinkedHashSet<>();
        LinkedHashSet<Integer> innerEdge = null;
        // Cones reaching four or more cells also sample an arc one cell nearer; its cells are
        // inserted first, so their sightlines precede the outer ones in iteration order.
        if (effectiveRange >= 4) {
            innerEdge = new LinkedHashSet<>();
            addArcCells(ox, oy, w, h, dir, half, angularSamples, (effectiveRange - 1) + 0.5f, innerEdge);
            allCells.addAll(innerEdge);
        }
        allCells.addAll(outerEdge);

        for (int targetCell : allCells) {
            Sightline s = new Sightline(axis.from, targetCell, mask);
            sightlines.add(s);
            // innerSightlines receives only lines aimed at outer-arc cells; a cell lying on both
            // arcs counts as outer.
            if (outerEdge.contains(targetCell))
                innerSightlines.add(s);
            // Index 0 is the origin, so it is never added; cells run up to and including the
            // visible end.
            for (int k = 1; k <= s.visibleEnd; k++)
                visibleCells.add(s.cells.get(k));
        }
    }

    public static void addArcCells(int ox, int oy, int w, int h,
                                   double dir, double half, int steps, double radius,
                                   LinkedHashSet<Integer> out) {
        // Samples run from dir - half to dir + half inclusive, rounding each point at the given
        // radius to the nearest cell; off-grid points are dropped and the set removes repeats.
        for (int i = 0; i <= steps; i++) {
            double a = dir - half + (2.0 * half * i) / steps;
            int x = (int) Math.round(ox + radius * Math.cos(a));
            int y = (int) Math.round(oy + radius * Math.sin(a));
            if (x < 0 || x >= w || y < 0 || y >= h)
                continue;
            out.add(y * w + x);
        }
    }
}
