// Stand-in for Minecraft's BlockItem: places its block's state for placement at the clicked block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public InteractionResult place(BlockPlaceContext context) {
        var state = block.getStateForPlacement(context);
        // Writes over any block here; the game first checks that placement is allowed.
        boolean placed = state != null && context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL);
        return placed ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }
}
