// Stand-in for Minecraft's AbstractMinecart: riding nothing, it moves by its velocity each tick.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class AbstractMinecart extends Entity {
    protected AbstractMinecart(EntityType<?> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        if (getVehicle() == null) setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
    }
}
