// Stand-in for Minecraft's Entity: position, velocity, rotation, id and riding.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int lastId;
    private final int id = ++lastId;
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Entity vehicle;
    private float yRot, xRot;
    private boolean shiftKeyDown, removed;

    protected Entity(EntityType<?> type, Level level) { this.level = level; }

    public void tick() {}
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    /** Null when riding nothing. */
    public Entity getVehicle() { return vehicle; }
    /** Null without passengers. */
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.getFirst(); }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }

    /**
     * This stub always leaves the current vehicle and mounts, returning true, and ignores force
     * and sendEvent; the game's startRiding can refuse and return false, for example when already
     * riding that vehicle.
     */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        stopRiding();
        this.vehicle = vehicle;
        return vehicle.passengers.add(this);
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + " " + id; }
}
