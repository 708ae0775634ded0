// Stand-in for Minecraft's Direction: the six directions in the game's order.
package net.minecraft.core;

import net.minecraft.util.Mth;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    /** The direction closest to the vector; the first in order among equals. */
    public static Direction getApproximateNearest(double x, double y, double z) {
        Direction nearest = NORTH;
        double best = Double.NEGATIVE_INFINITY;
        for (var d : values()) {
            double dot = d.x * x + d.y * y + d.z * z;
            if (dot > best) {
                best = dot;
                nearest = d;
            }
        }
        return nearest;
    }

    /** The horizontal direction of a yaw in degrees: 0 is south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yaw) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Mth.floor(yaw / 90 + 0.5) & 3]; }
}
