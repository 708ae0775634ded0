// Stand-in for Minecraft's Blocks: the vanilla blocks that the stand-in server places.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Only air, stone and rail exist here, each with default Properties.
 */
public final class Blocks {
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, "minecraft:air", new Block(Properties.of()));
    public static final Block STONE = Registry.register(BuiltInRegistries.BLOCK, "minecraft:stone", new Block(Properties.of()));
    public static final Block RAIL = Registry.register(BuiltInRegistries.BLOCK, "minecraft:rail", new RailBlock(Properties.of()));

    private Blocks() {}
}
