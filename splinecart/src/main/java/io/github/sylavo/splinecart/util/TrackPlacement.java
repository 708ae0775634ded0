/*
 * Turns a target point into a tie block state by trying every facing with each of four pointing
 * values. For each candidate, it gets the tie's pose from TrackTiesBlock.getPose and scores it by
 * the cosine between the pose's forward axis and the direction to the target. The highest score
 * wins. A null target gives facing UP with pointing 0, and the two-argument overload uses wood
 * ties.
 */
package io.github.sylavo.splinecart.util;

import io.github.sylavo.splinecart.Splinecart;
import io.github.sylavo.splinecart.block.TrackTiesBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

public final class TrackPlacement {
    private TrackPlacement() {}

    public static BlockState stateFor(BlockPos pos, @Nullable Vec3 toward) {
        return stateFor(pos, toward, Splinecart.WOOD_TRACK_TIES);
    }

    /**
     * Picks the facing and pointing whose forward vector points most directly
     * at {@code toward}.
     */
    public static BlockState stateFor(BlockPos pos, @Nullable Vec3 toward, TrackTiesBlock block) {
        Direction bestFacing = Direction.UP;
        int bestPointing = 0;
        if (toward == null) return defaultState(block, bestFacing, bestPointing);

        // Starting at negative infinity lets the first usable candidate win; if every candidate is
        // skipped, UP and 0 remain.
        double best = Double.NEGATIVE_INFINITY;
        var target = new Vector3d(toward.x, toward.y, toward.z);
        for (Direction face : Direction.values()) {
            for (int pointing = 0; pointing < 4; pointing++) {
                Pose pose = TrackTiesBlock.getPose(pos, face, pointing);
                Vector3d forward = pose.basis().getColumn(2, new Vector3d()).normalize();
                Vector3d toTarget = new Vector3d(target).sub(pose.translation());
                // A target at the pose origin has no direction, so that candidate is skipped.
                if (toTarget.lengthSquared() < 1.0E-8) continue;
                toTarget.normalize();
                double score = forward.dot(toTarget);
                // The strict comparison keeps the earliest candidate on equal scores, in
                // Direction.values() order and then by pointing.
                if (score > best) {
                    best = score;
                    bestFacing = face;
                    bestPointing = pointing;
                }
            }
        }
        return defaultState(block, bestFacing, bestPointing);
    }

    private static BlockState defaultState(TrackTiesBlock block, Direction facing, int pointing) {
        return block.defaultBlockState()
            .setValue(TrackTiesBlock.FACING, facing)
            .setValue(TrackTiesBlock.POINTING, pointing);
    }
}
