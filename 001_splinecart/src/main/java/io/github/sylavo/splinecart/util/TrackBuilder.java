/*
 * Places track-tie blocks along a straight run of positions in a server level and links them into
 * a chain. interpolateLine and defaultSegmentCount produce the positions. placeTie places or
 * reorients a single tie through TrackPlacement.stateFor. buildChain places every tie before
 * making any setNext call, so each link is made against a final orientation. connect reuses
 * placeTie to turn two existing ties toward each other before linking them.
 */
package io.github.sylavo.splinecart.util;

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
 * Utilities for building track chains between anchor positions.
 *
 * <p>A chain is built in two steps: ties are placed along the path with the block state that points
 * each tie at its successor ({@link TrackPlacement#stateFor}), then a forward pass connects each tie
 * to the next, so each segment is linked against the orientation the tie actually settled on.
 */
public final class TrackBuilder {
	private TrackBuilder() {
	}

	/**
	 * Returns the sequence of block positions along a straight line between two anchor points.
	 * {@code segments} is the number of equal steps to divide the run into (1 = just the two endpoints),
	 * clamped to 1..128. A position equal to the one before it is dropped.
	 */
	public static List<BlockPos> interpolateLine(BlockPos from, BlockPos to, int segments) {
		// Clamping keeps the divisor below nonzero and caps the list at 129 entries, so a zero or
		// negative count still yields both endpoints.
		segments = Mth.clamp(segments, 1, 128);
		var result = new ArrayList<BlockPos>(segments + 1);
		for (int i = 0; i <= segments; i++) {
			double t = i / (double) segments;
			// Adding 0.5 before flooring rounds to the nearest block, with halves going up. For
			// example, x from 0 to 3 in 2 segments gives t=0.5, 1.5+0.5=2, so the x values are 0,
			// 2, 3.
			int x = Mth.floor(from.getX() + (to.getX() - from.getX()) * t + 0.5);
			int y = Mth.floor(from.getY() + (to.getY() - from.getY()) * t + 0.5);
			int z = Mth.floor(from.getZ() + (to.getZ() - from.getZ()) * t + 0.5);
			var pos = new BlockPos(x, y, z);
			if (result.isEmpty() || !result.getLast().equals(pos)) result.add(pos);
		}
		return result;
	}

	/**
	 * Suggested segment count for a line between two endpoints.
	 */
	public static int defaultSegmentCount(BlockPos from, BlockPos to) {
		// Uses one segment per block of Euclidean distance, rounded up. For example, (0,0,0) to
		// (3,4,0) has distSqr 25, sqrt 5, which gives 5 segments. Equal endpoints still give 1.
		return Mth.clamp((int) Math.ceil(Math.sqrt(from.distSqr(to))), 1, 128);
	}

	/**
	 * Places a single track tie at {@code pos}, oriented to face {@code toward}. An existing tie is
	 * reoriented in place (if {@code toward} is given); an air or replaceable block gets a new one.
	 * Returns {@code false} if the position is occupied by something else or placement fails.
	 */
	public static boolean placeTie(ServerLevel level, BlockPos pos, @Nullable BlockPos toward) {
		var existing = level.getBlockState(pos);

		if (existing.getBlock() instanceof TrackTiesBlock) {
			// With no target, an existing tie is left untouched but still counts as success.
			if (toward != null) {
				var state = TrackPlacement.stateFor(pos, Vec3.atCenterOf(toward));
				// These flags send the change to clients and notify neighbouring blocks.
				level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
				// The block entity is given the newly set state so its pose matches the chosen
				// facing and pointing. setChanged marks it for saving.
				if (level.getBlockEntity(pos) instanceof TrackTiesBlockEntity tie) {
					tie.updatePose(pos, state);
					tie.setChanged();
				}
			}

			return true;
		}

		// Any non-tie block that is neither air nor replaceable blocks placement. Nothing is
		// overwritten.
		if (!existing.isAir() && !existing.canBeReplaced()) {
			return false;
		}

		// A null target falls through to stateFor's default orientation.
		var state = TrackPlacement.stateFor(pos, toward != null ? Vec3.atCenterOf(toward) : null);
		if (!level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS)) {
			return false;
		}

		if (level.getBlockEntity(pos) instanceof TrackTiesBlockEntity tie) {
			tie.updatePose(pos, state);
			tie.setChanged();
		}

		return true;
	}

	/**
	 * Builds a chain of track ties along {@code positions} and links them, returning how many
	 * segments were linked. If a tie cannot be placed, returns the number of ties placed before it.
	 * The chain is built first, then each tie is linked forward to the next so the spline is baked
	 * against the orientation each tie actually settled on.
	 */
	public static int buildChain(ServerLevel level, List<BlockPos> positions, TrackType type, SupportMode supports) {
		if (positions.size() < 2) return 0;

		// step 1: place the ties in order, each facing the next one (the last faces the one before it)
		for (int i = 0; i < positions.size(); i++) {
			// The size check above guarantees i-1 exists for the last element, which faces back
			// toward its predecessor.
			var toward = i < positions.size() - 1 ? positions.get(i + 1) : positions.get(i - 1);
			if (!placeTie(level, positions.get(i), toward)) {
				// Stops at the first failure, leaving the earlier ties placed and unlinked.
				return i;
			}
		}

		// step 2: link each tie to the next, baking against the real settled orientations
		int linked = 0;
		for (int i = 0; i < positions.size() - 1; i++) {
			var current = TrackTiesBlockEntity.of(level, positions.get(i));
			// A position without a tie block entity is skipped. It adds nothing to the count, and
			// the remaining links are still made.
			if (current == null) continue;
			current.setNext(positions.get(i + 1), type, supports);
			linked++;
		}

		return linked;
	}

	/**
	 * Connects the tie at {@code from} to the tie at {@code to}. Both ties must already exist; they are
	 * reoriented toward each other before linking. Returns {@code false} if either endpoint is missing
	 * or cannot be reoriented.
	 */
	public static boolean connect(ServerLevel level, BlockPos from, BlockPos to, TrackType type, SupportMode supports) {
		// Both block entities are looked up first, so the call fails without touching the world if
		// either tie is absent.
		var fromTie = TrackTiesBlockEntity.of(level, from);
		var toTie = TrackTiesBlockEntity.of(level, to);
		if (fromTie == null || toTie == null) {
			return false;
		}

		// orient both ties toward each other before baking controls against them
		if (!placeTie(level, from, to) || !placeTie(level, to, from)) {
			return false;
		}

		fromTie.setNext(to, type, supports);
		return true;
	}
}
