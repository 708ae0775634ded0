package io.github.sylavo.splinecart.util;

import io.github.sylavo.splinecart.Splinecart;
import io.github.sylavo.splinecart.SupportMode;
import io.github.sylavo.splinecart.TrackType;
import io.github.sylavo.splinecart.block.TrackTiesBlock;
import io.github.sylavo.splinecart.block.TrackTiesBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Linear bulk builder for Spline Cart tracks. Lays a line of tie blocks
 * along a list of positions and links them together via each tie's
 * {@code nextPos}.
 */
public final class TrackBuilder {
    private TrackBuilder() {}

    /**
     * Generates up to {@code segments + 1} block positions from {@code a} to {@code b}
     * inclusive, spaced evenly along the line and rounded to the nearest block.
     * A position equal to the one before it is dropped.
     */
    public static List<BlockPos> interpolateLine(BlockPos a, BlockPos b, int segments) {
        // Counts below 1 become 1 and above 128 become 128, so at most 129 positions are returned.
        segments = Mth.clamp(segments, 1, 128);
        List<BlockPos> out = new ArrayList<>(segments + 1);
        for (int i = 0; i <= segments; i++) {
            double t = (double) i / segments;
            // floor(v + 0.5) rounds halves upward, also for negatives (-2.5 gives -2); from x=0 to
            // x=3 over 2 segments the midpoint 1.5 becomes 2.
            int x = Mth.floor(a.getX() + (b.getX() - a.getX()) * t + 0.5);
            int y = Mth.floor(a.getY() + (b.getY() - a.getY()) * t + 0.5);
            int z = Mth.floor(a.getZ() + (b.getZ() - a.getZ()) * t + 0.5);
            var pos = new BlockPos(x, y, z);
            if (out.isEmpty() || !out.getLast().equals(pos)) out.add(pos);
        }
        return out;
    }

    public static int defaultSegmentCount(BlockPos a, BlockPos b) {
        // Ceiling of the straight-line distance: (0,0,0) to (3,0,4) gives 5 segments; equal
        // positions give 1.
        return Mth.clamp((int) Math.ceil(Math.sqrt(a.distSqr(b))), 1, 128);
    }

    public static TrackTiesBlock tieBlockFor(SupportMode supports) {
        // Every mode other than METAL uses wood ties.
        return supports == SupportMode.METAL ? Splinecart.STEEL_TRACK_TIES : Splinecart.WOOD_TRACK_TIES;
    }

    /**
     * Places a single tie block at {@code pos}, orienting it to point toward
     * {@code toward}. An existing tie is kept and only re-oriented. Returns true
     * if a tie now occupies that position.
     */
    public static boolean placeTie(ServerLevel level, BlockPos pos, @Nullable BlockPos toward) {
        return placeTie(level, pos, toward, Splinecart.WOOD_TRACK_TIES);
    }

    public static boolean placeTie(ServerLevel level, BlockPos pos, @Nullable BlockPos toward, TrackTiesBlock tieBlock) {
        return placeTie(level, pos, toward, tieBlock, true);
    }

    public static boolean placeTie(ServerLevel level, BlockPos pos, @Nullable BlockPos toward, TrackTiesBlock tieBlock, boolean smoothing) {
        BlockState current = level.getBlockState(pos);
        // An existing tie keeps its own block type regardless of tieBlock; with a null target it
        // is not touched at all, smoothing included.
        if (current.getBlock() instanceof TrackTiesBlock existingTieBlock) {
            if (toward != null) {
                BlockState state = TrackPlacement.stateFor(pos, Vec3.atCenterOf(toward), existingTieBlock);
                level.setBlock(pos, state, Block.UPDATE_ALL);
                if (level.getBlockEntity(pos) instanceof TrackTiesBlockEntity tie) {
                    tie.setSmoothing(smoothing);
                    tie.updatePose(pos, state);
                    tie.setChanged();
                }
            }
            return true;
        }

        // Only air or replaceable blocks may be overwritten by a new tie.
        if (!current.isAir() && !current.canBeReplaced()) {
            return false;
        }

        BlockState state = TrackPlacement.stateFor(pos, toward != null ? Vec3.atCenterOf(toward) : null, tieBlock);
        // A rejected setBlock means no tie is present, so report failure.
        if (!level.setBlock(pos, state, Block.UPDATE_ALL)) return false;

        // The pose is refreshed after the state is set because it is computed from that state.
        if (level.getBlockEntity(pos) instanceof TrackTiesBlockEntity tie) {
            tie.setSmoothing(smoothing);
            tie.updatePose(pos, state);
            tie.setChanged();
        }
        return true;
    }

    /**
     * Builds a chain of ties along {@code positions} and links them so the result
     * is a single runnable track segment. Each tie's {@code nextPos} is set to the
     * following position. If a tie cannot be placed, returns its index; otherwise
     * returns the number of segments linked.
     */
    public static int buildChain(ServerLevel level, List<BlockPos> positions, TrackType type, SupportMode supports) {
        return buildChain(level, positions, type, supports, false, true);
    }

    public static int buildChain(ServerLevel level, List<BlockPos> positions, TrackType type, SupportMode supports, boolean banking) {
        return buildChain(level, positions, type, supports, banking, true);
    }

    public static int buildChain(ServerLevel level, List<BlockPos> positions, TrackType type, SupportMode supports, boolean banking, boolean smoothing) {
        // With fewer than two positions nothing is placed and 0 is returned.
        if (positions.size() < 2) return 0;
        TrackTiesBlock tieBlock = tieBlockFor(supports);
        for (int i = 0; i < positions.size(); i++) {
            // The last tie has no successor, so it faces back at its predecessor to stay aligned
            // with the line.
            BlockPos toward = (i < positions.size() - 1) ? positions.get(i + 1) : positions.get(i - 1);
            // Ties placed before index i stay in the world but are left unlinked.
            if (!placeTie(level, positions.get(i), toward, tieBlock, smoothing)) return i;
        }
        int built = 0;
        for (int i = 0; i < positions.size() - 1; i++) {
            TrackTiesBlockEntity tie = TrackTiesBlockEntity.of(level, positions.get(i));
            // A position without a tie entity is skipped and not counted.
            if (tie == null) continue;
            tie.setNext(positions.get(i + 1), type, supports, banking);
            built++;
        }
        return built;
    }

    /**
     * Connects two existing tie blocks (at {@code a} and {@code b}) by orienting
     * them toward each other and setting {@code a}'s nextPos to {@code b}.
     *
     * @return true when both ties exist and the connection was made.
     */
    public static boolean connect(ServerLevel level, BlockPos a, BlockPos b, TrackType type, SupportMode supports) {
        return connect(level, a, b, type, supports, false, true);
    }

    public static boolean connect(ServerLevel level, BlockPos a, BlockPos b, TrackType type, SupportMode supports, boolean banking) {
        return connect(level, a, b, type, supports, banking, true);
    }

    public static boolean connect(ServerLevel level, BlockPos a, BlockPos b, TrackType type, SupportMode supports, boolean banking, boolean smoothing) {
        TrackTiesBlockEntity tieA = TrackTiesBlockEntity.of(level, a);
        TrackTiesBlockEntity tieB = TrackTiesBlockEntity.of(level, b);
        // Both ends must already hold tie entities; nothing is created here.
        if (tieA == null || tieB == null) return false;
        TrackTiesBlock tieBlock = tieBlockFor(supports);
        // Each tie faces the other, but only a's nextPos is set, so the link runs from a to b
        // only.
        if (!placeTie(level, a, b, tieBlock, smoothing)) return false;
        if (!placeTie(level, b, a, tieBlock, smoothing)) return false;
        tieA.setNext(b, type, supports, banking);
        return true;
    }
}
