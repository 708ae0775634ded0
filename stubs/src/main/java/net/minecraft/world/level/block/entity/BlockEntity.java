// Stand-in for Minecraft's BlockEntity: saves and loads its values on demand.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;

public abstract class BlockEntity {
    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {}

    /**
     * Does nothing here; the game marks the block entity's chunk for saving.
     */
    public void setChanged() {}
    protected void saveAdditional(ValueOutput output) {}
    protected void loadAdditional(ValueInput input) {}

    public final ValueOutput saveWithoutMetadata() {
        var output = new ValueOutput();
        saveAdditional(output);
        return output;
    }

    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }
}
