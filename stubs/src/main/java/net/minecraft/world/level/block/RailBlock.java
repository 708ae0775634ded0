// Stand-in for Minecraft's RailBlock: placed north-south.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Has only the shape property; Minecraft's RailBlock also adds waterlogged.
 */
public class RailBlock extends BaseRailBlock {
    public RailBlock(Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.RAIL_SHAPE); }

    @Override
    public Property<RailShape> getShapeProperty() { return BlockStateProperties.RAIL_SHAPE; }
}
