/*
 * Picks the tie orientation whose local forward axis points most directly at a target position. It
 * tries each of the six facings with four pointing values, takes each pose from
 * TrackTiesBlock.getPose, scores it by the cosine between forward and the direction to the target,
 * and builds the block state from the winner.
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

/**
 * Computes which facing/pointing a track tie should take so that its forward direction points as
 * close as possible to a given target.
 *
 * <p>All 24 (facing, pointing) combinations are checked; this finds the best-fitting one.
 */
public final class TrackPlacement {
	private TrackPlacement() {
	}

	/**
	 * @return the block state for a tie at {@code pos} whose forward direction points toward {@code toward},
	 * or a default state (facing up, pointing 0) if {@code toward} is unknown.
	 */
	public static BlockState stateFor(BlockPos pos, @Nullable Vec3 toward) {
		Direction bestFacing = Direction.UP;
		int bestPointing = 0;

		// Without a target, the tie faces up with pointing 0.
		if (toward == null) {
			return defaultState(bestFacing, bestPointing);
		}

		double bestScore = Double.NEGATIVE_INFINITY;
		var target = new Vector3d(toward.x, toward.y, toward.z);

		for (var facing : Direction.values()) {
			for (int pointing = 0; pointing < 4; pointing++) {
				var pose = TrackTiesBlock.getPose(pos, facing, pointing);

				// Column 2 of the pose basis is taken as the tie's forward axis, normalized so the
				// dot product below is a pure cosine.
				var forward = pose.basis().getColumn(2, new Vector3d()).normalize();
				var toTarget = new Vector3d(target).sub(pose.translation());
				// A pose whose origin sits on the target has no direction to score and is skipped.
				// If every pose is skipped, the up/0 defaults are returned.
				if (toTarget.lengthSquared() < 1E-8) continue;
				toTarget.normalize();

				// prefer the tie whose forward direction points most directly at the target
				double score = forward.dot(toTarget);
				// The score ranges from -1 to 1. The strict comparison keeps the first pose found
				// among equal scores, in Direction.values() order.
				if (score > bestScore) {
					bestScore = score;
					bestFacing = facing;
					bestPointing = pointing;
				}
			}
		}

		return defaultState(bestFacing, bestPointing);
	}

	/**
	 * Starts from the track ties block's default state and overrides only FACING and POINTING.
	 */
	private static BlockState defaultState(Direction facing, int pointing) {
		return Splinecart.TRACK_TIES.defaultBlockState()
				.setValue(TrackTiesBlock.FACING, facing)
				.setValue(TrackTiesBlock.POINTING, pointing);
	}
}
