/*
 * Computes a cart's pose at a parameter t along a track segment and, for banked segments, adds a
 * roll. The unbanked position, basis and derivative come from Pose interpolation. bankAngle
 * measures how far the horizontal direction of the interpolated vectors turns across a window
 * around t. interpolate scales that angle by a sin-squared fade and rolls the basis about its
 * local Z axis. On level, upright segments it also raises the position in proportion to the roll.
 */
package io.github.sylavo.splinecart.util;

import org.joml.Matrix3d;
import org.joml.Vector3d;

/**
 * Roll applied to a riding cart on banked track segments. The roll is a
 * rotation around the local forward vector (+Z), derived from the horizontal
 * curvature of the segment and limited to {@link #MAX_BANK_RADIANS}.
 */
public final class TrackBanking {
    private static final double MAX_BANK_RADIANS = Math.toRadians(28.0);
    private static final double BANK_PER_TURN_RADIAN = 0.55;
    /**
     * Half-width of the sampling window in t units; it is clipped to [0, 1], so near the ends the
     * span shrinks, e.g. t = 0.1 samples 0 to 0.26.
     */
    private static final double CURVATURE_SAMPLE_WINDOW = 0.16;
    private static final double MIN_HORIZONTAL_LENGTH_SQUARED = 1.0E-6;
    private static final double HALF_TRACK_WIDTH = 0.5;

    /**
     * Tolerances used by isFlat: end heights within 0.035, forward Y within 0.035, up Y at least
     * 0.9.
     */
    private static final double FLAT_HEIGHT_EPSILON = 0.035;
    private static final double FLAT_FORWARD_EPSILON = 0.035;
    private static final double MIN_UPRIGHT_Y = 0.9;

    private TrackBanking() {}

    public static void interpolate(
            Pose start, Pose end, boolean banked,
            double t,
            Vector3d position, Matrix3d basis, Vector3d derivative
    ) {
        // Outputs always hold the unbanked pose first, so each early return still leaves a valid
        // result.
        start.interpolate(end, t, position, basis, derivative);

        if (!banked) {
            return;
        }

        var angle = bankAngle(start, end, t);
        if (Math.abs(angle) < 1.0E-8) {
            return;
        }

        // Fade the roll in and out so it is zero at both ends of the segment
        var fade = Math.sin(Math.PI * Math.clamp(t, 0.0, 1.0));
        // Squaring gives fade 1 at t = 0.5, 0.5 at t = 0.25 and 0 at either end.
        fade *= fade;
        angle *= fade;
        if (isFlat(start, end)) {
            // The lift is half the track width times |sin angle|, applied only when isFlat holds.
            position.y += HALF_TRACK_WIDTH * Math.abs(Math.sin(angle));
        }

        basis.rotateZ(angle);
    }

    public static double bankAngle(Pose start, Pose end, double t) {
        var begin = Math.max(0.0, t - CURVATURE_SAMPLE_WINDOW);
        var finish = Math.min(1.0, t + CURVATURE_SAMPLE_WINDOW);
        var span = finish - begin;
        if (span < 1.0E-6) {
            return 0.0;
        }

        var first = new Vector3d();
        var last = new Vector3d();
        start.interpolateTranslation(end, begin, new Vector3d(), first);
        start.interpolateTranslation(end, finish, new Vector3d(), last);

        first.y = 0.0;
        last.y = 0.0;

        if (first.lengthSquared() < MIN_HORIZONTAL_LENGTH_SQUARED
                || last.lengthSquared() < MIN_HORIZONTAL_LENGTH_SQUARED) {
            return 0.0;
        }

        first.normalize();
        last.normalize();

        var dot = Math.clamp(first.dot(last), -1.0, 1.0);
        // This is the Y component of first × last, so atan2 gives the signed turn angle in (-π,
        // π].
        var cross = first.z * last.x - first.x * last.z;
        var signedCurvature = Math.atan2(cross, dot) / span;

        // Example: a 90-degree turn over span 0.32 gives 4.91 rad per unit t; times -0.55 that is
        // about -2.70, clamped to -0.489 (28 degrees).
        return Math.clamp(-signedCurvature * BANK_PER_TURN_RADIAN, -MAX_BANK_RADIANS, MAX_BANK_RADIANS);
    }

    private static boolean isFlat(Pose start, Pose end) {
        if (Math.abs(start.translation().y() - end.translation().y()) > FLAT_HEIGHT_EPSILON) return false;

        // Column 2 of the basis is the forward axis and column 1 is the up axis.
        var sf = start.basis().getColumn(2, new Vector3d()).normalize();
        var ef = end.basis().getColumn(2, new Vector3d()).normalize();
        if (Math.abs(sf.y) > FLAT_FORWARD_EPSILON || Math.abs(ef.y) > FLAT_FORWARD_EPSILON) return false;

        var su = start.basis().getColumn(1, new Vector3d()).normalize();
        var eu = end.basis().getColumn(1, new Vector3d()).normalize();
        return su.y >= MIN_UPRIGHT_Y && eu.y >= MIN_UPRIGHT_Y;
    }
}
