// Stand-in for Minecraft's BaseRailBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;

/**
 * isRail skips Minecraft's rails tag check.
 */
public abstract class BaseRailBlock extends Block {
    protected BaseRailBlock(Properties properties) { super(properties); }

    public static boolean isRail(BlockState state) { return state.getBlock() instanceof BaseRailBlock; }

    public abstract Property<RailShape> getShapeProperty();
}
