// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent DISPENSER_DISPENSE = new SoundEvent("minecraft:block.dispenser.dispense");

    private SoundEvents() {}
}
