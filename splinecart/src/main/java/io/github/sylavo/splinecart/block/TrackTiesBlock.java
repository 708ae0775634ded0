package io.github.sylavo.splinecart.block;

import io.github.sylavo.splinecart.util.Pose;
import io.github.sylavo.splinecart.util.TrackPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * A track tie. FACING is the tie's forward, the way the track runs; POINTING turns the tie's up about
 * that forward in quarter turns.
 */
public class TrackTiesBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final IntegerProperty POINTING = IntegerProperty.create("pointing", 0, 3);

    public TrackTiesBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP).setValue(POINTING, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POINTING);
    }

    /** Placed from its item, a tie runs away from the player. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        var pos = context.getClickedPos();
        return TrackPlacement.stateFor(pos, Vec3.atCenterOf(pos.relative(context.getHorizontalDirection())), this);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrackTiesBlockEntity(pos, state);
    }

    /**
     * The pose of a tie at the block's centre. Pointing 0 is straight up for the four level facings
     * and north for UP and DOWN; each pointing step turns the up a quarter turn about the forward.
     */
    public static Pose getPose(BlockPos pos, Direction facing, int pointing) {
        var forward = new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        var up = facing.getStepY() == 0 ? new Vector3d(0, 1, 0) : new Vector3d(0, 0, -1);
        for (int i = 0; i < pointing; i++) {
            forward.cross(up, up);
        }
        var center = Vec3.atCenterOf(pos);
        return new Pose(new Vector3d(center.x, center.y, center.z), Pose.basisOf(up, forward));
    }
}
