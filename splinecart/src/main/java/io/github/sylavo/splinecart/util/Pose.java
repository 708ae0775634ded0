package io.github.sylavo.splinecart.util;

import org.joml.Matrix3d;
import org.joml.Vector3d;

/**
 * Where a tie sits and how it is turned: its translation, and its basis with column 0 = up × forward,
 * column 1 up and column 2 forward, the way the track runs.
 */
public record Pose(Vector3d translation, Matrix3d basis) {
    /**
     * Fills the point at {@code t} of the cubic Hermite curve from this translation to the end's, and
     * the curve's derivative there. Each end's forward is its tangent, scaled by the distance between
     * the two translations.
     */
    public void interpolateTranslation(Pose end, double t, Vector3d position, Vector3d derivative) {
        double scale = translation.distance(end.translation);
        var startTangent = basis.getColumn(2, new Vector3d()).mul(scale);
        var endTangent = end.basis.getColumn(2, new Vector3d()).mul(scale);
        double t2 = t * t;
        double t3 = t2 * t;
        position.set(translation).mul(2 * t3 - 3 * t2 + 1)
            .fma(t3 - 2 * t2 + t, startTangent)
            .fma(-2 * t3 + 3 * t2, end.translation)
            .fma(t3 - t2, endTangent);
        derivative.set(translation).mul(6 * t2 - 6 * t)
            .fma(3 * t2 - 4 * t + 1, startTangent)
            .fma(-6 * t2 + 6 * t, end.translation)
            .fma(3 * t2 - 2 * t, endTangent);
    }

    /**
     * The same curve, plus the basis at {@code t}: forward along the derivative, up blended from the
     * two ends' up axes and made square to it.
     */
    public void interpolate(Pose end, double t, Vector3d position, Matrix3d orientation, Vector3d derivative) {
        interpolateTranslation(end, t, position, derivative);
        var forward = new Vector3d(derivative).normalize();
        var up = basis.getColumn(1, new Vector3d()).lerp(end.basis.getColumn(1, new Vector3d()), t);
        orientation.set(basisOf(up, forward));
    }

    /**
     * The basis with this forward and {@code up} made square to it: column 0 = up × forward, column 1
     * up, column 2 forward.
     */
    public static Matrix3d basisOf(Vector3d up, Vector3d forward) {
        var square = new Vector3d(up).fma(-up.dot(forward), forward).normalize();
        return new Matrix3d(square.cross(forward, new Vector3d()), square, forward);
    }
}
