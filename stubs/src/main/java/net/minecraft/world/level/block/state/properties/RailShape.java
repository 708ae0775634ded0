// Stand-in for Minecraft's RailShape: the straight shapes.
package net.minecraft.world.level.block.state.properties;

public enum RailShape {
    NORTH_SOUTH, EAST_WEST, ASCENDING_EAST, ASCENDING_WEST, ASCENDING_NORTH, ASCENDING_SOUTH;

    public boolean isSlope() { return name().startsWith("ASCENDING"); }
}
