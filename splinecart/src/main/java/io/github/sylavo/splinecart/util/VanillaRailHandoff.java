package io.github.sylavo.splinecart.util;

import io.github.sylavo.splinecart.block.TrackTiesBlockEntity;
import io.github.sylavo.splinecart.entity.TrackFollowerEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Coordinates cart transfers between spline tracks and vanilla rails in both
 * directions. Carts that just left a spline are marked as leaving for a few
 * ticks so they are not immediately mounted again.
 */
public final class VanillaRailHandoff {
    /**
     * A cart that just left a spline cannot remount for 8 calls to tick().
     */
    private static final int LEAVE_TICKS = 8;
    /**
     * Keyed by entity id across all levels; entries are removed only in tick().
     */
    private static final Map<Integer, Integer> LEAVING = new HashMap<>();

    private VanillaRailHandoff() {}

    /**
     * Hands a detaching cart over to a nearby vanilla rail, if one is found:
     * the velocity is projected onto the rail's axis and the cart is snapped
     * to rail height when close. Returns true when a rail was found.
     */
    public static boolean transferToRail(Entity cart, Vec3 velocity) {
        var rail = findRailAhead(cart.level(), cart.position(), velocity);
        var motion = velocity;

        if (rail != null) {
            // Align the rail block's shape to the motion and project the velocity
            // onto the rail axis so the cart does not try to come off the rails.
            motion = alignRailAndProjectVelocity(cart.level(), rail, velocity);

            // Snap the cart onto the rail height when it is already close to it.
            double railY = rail.getY() + 0.1;
            // Only carts within half a block of rail height are snapped; others keep their Y.
            if (Math.abs(cart.getY() - railY) < 0.5) {
                cart.setPos(cart.getX(), railY, cart.getZ());
            }
        }

        cart.setDeltaMovement(motion);
        // Carts are marked as leaving even when no rail was found, so transferToSpline refuses
        // them for the next ticks.
        markLeaving(cart);
        return rail != null;
    }

    public static void markLeaving(Entity cart) {
        LEAVING.put(cart.getId(), LEAVE_TICKS);
    }

    public static boolean isLeaving(Entity cart) {
        // A missing entry counts as 0, not leaving.
        return LEAVING.getOrDefault(cart.getId(), 0) > 0;
    }

    /**
     * Must run once per tick per cart; after markLeaving the eighth call removes the entry.
     */
    public static void tick(Entity cart) {
        Integer ticks = LEAVING.get(cart.getId());
        if (ticks == null) return;
        if (ticks <= 1) {
            LEAVING.remove(cart.getId());
        } else {
            LEAVING.put(cart.getId(), ticks - 1);
        }
    }

    /**
     * Finds the tie under or near {@code cart} and mounts it as a follower,
     * carrying the cart's velocity onto the spline. Returns true when the cart
     * already rides a follower or a mount was established.
     */
    public static boolean transferToSpline(AbstractMinecart cart) {
        // Riding a follower already counts as being on the spline.
        if (cart.getVehicle() instanceof TrackFollowerEntity) return true;
        if (isLeaving(cart)) return false;
        // A cart on or just above a vanilla rail stays on it.
        if (BaseRailBlock.isRail(cart.level().getBlockState(cart.blockPosition()))) return false;
        if (BaseRailBlock.isRail(cart.level().getBlockState(cart.blockPosition().below()))) return false;
        var velocity = cart.getDeltaMovement();
        var origin = cart.blockPosition();
        // The cart's own block and the one below are tried before looking ahead.
        if (tryMount(cart, origin) || tryMount(cart, origin.below())) return true;
        // Without horizontal motion there is no direction to look ahead in.
        if (velocity.horizontalDistanceSqr() <= 1.0E-8) return false;
        var direction = Direction.getApproximateNearest(velocity.x, 0.0, velocity.z);
        var ahead = origin.relative(direction);
        // The block ahead is checked at the same level, then one below, then one above.
        return tryMount(cart, ahead) || tryMount(cart, ahead.below()) || tryMount(cart, ahead.above());
    }

    /** The rail block nearest along the cart's motion, searching a small neighborhood. */
    public static @Nullable BlockPos findRailAhead(Level world, Vec3 position, Vec3 velocity) {
        var origin = BlockPos.containing(position);
        var dir = velocity.horizontalDistanceSqr() > 1.0E-8 ? velocity.horizontal().normalize() : Vec3.ZERO;
        BlockPos best = null;
        // Starts below any possible score so the first rail found is always taken.
        double bestScore = -Double.MAX_VALUE;
        for (var candidate : railCandidates(origin, dir)) {
            if (!BaseRailBlock.isRail(world.getBlockState(candidate))) continue;
            var rel = Vec3.atBottomCenterOf(candidate).subtract(position).horizontal();
            // Moving carts prefer rails furthest along the motion, with a 1% distance penalty; a
            // rail 2 blocks straight ahead scores 1.98 and rails behind score negative. Stationary
            // carts take the nearest rail.
            double score = dir.lengthSqr() > 0 ? rel.dot(dir) - rel.length() * 0.01 : -rel.length();
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best;
    }

    private static Vec3 alignRailAndProjectVelocity(Level world, BlockPos rail, Vec3 velocity) {
        var state = world.getBlockState(rail);
        if (state.getBlock() instanceof BaseRailBlock block) {
            Property<RailShape> property = block.getShapeProperty();
            // A rail without the shape property keeps the incoming velocity.
            if (!state.hasProperty(property)) {
                return velocity;
            }

            var shape = state.getValue(property);

            // Prefer aligning straight rails to the dominant axis of the incoming velocity
            if (!shape.isSlope()) {
                // Equal X and Z speeds prefer east-west.
                var preferEastWest = Math.abs(velocity.x) >= Math.abs(velocity.z);
                var desired = preferEastWest ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH;
                // If the desired shape differs and is supported by neighbors, rotate the block
                if (shape != desired && canRotateStraight(world, rail, desired)) {
                    // Only clients are updated; no neighbour updates are triggered.
                    world.setBlock(rail, state.setValue(property, desired), Block.UPDATE_CLIENTS);
                    shape = desired;
                }
            }

            return projectOntoRail(velocity, shape);
        }

        return velocity;
    }

    /**
     * Rotation is allowed when a rail continues along the new axis, or when no rail sits on the
     * crossing axis; for EAST_WEST with a rail only to the north it is refused.
     */
    private static boolean canRotateStraight(Level world, BlockPos pos, RailShape shape) {
        var eastWest = (shape == RailShape.EAST_WEST);
        var a = eastWest ? Direction.EAST : Direction.NORTH;
        var b = eastWest ? Direction.WEST : Direction.SOUTH;
        var left = eastWest ? Direction.NORTH : Direction.EAST;
        var right = eastWest ? Direction.SOUTH : Direction.WEST;

        boolean alongLine = BaseRailBlock.isRail(world.getBlockState(pos.relative(a)))
            || BaseRailBlock.isRail(world.getBlockState(pos.relative(b)));
        boolean crossLine = BaseRailBlock.isRail(world.getBlockState(pos.relative(left)))
            || BaseRailBlock.isRail(world.getBlockState(pos.relative(right)));

        return alongLine || !crossLine;
    }

    private static Vec3 projectOntoRail(Vec3 velocity, RailShape shape) {
        return switch (shape) {
            // Slopes keep only the horizontal component along their axis; curves drop only the
            // vertical component.
            case EAST_WEST, ASCENDING_EAST, ASCENDING_WEST -> new Vec3(velocity.x, 0, 0);
            case NORTH_SOUTH, ASCENDING_NORTH, ASCENDING_SOUTH -> new Vec3(0, 0, velocity.z);
            default -> velocity.horizontal();
        };
    }

    /**
     * 16 candidates: the four sides at three heights, the block two ahead along motion, then the
     * origin column; on equal scores the earlier entry wins.
     */
    private static BlockPos[] railCandidates(BlockPos origin, Vec3 dir) {
        var ahead = dir.lengthSqr() > 0
            ? origin.relative(Direction.getApproximateNearest(dir.x, 0, dir.z), 2)
            : origin;
        return new BlockPos[] {
            origin.north(), origin.south(), origin.east(), origin.west(),
            origin.north().below(), origin.south().below(), origin.east().below(), origin.west().below(),
            origin.north().above(), origin.south().above(), origin.east().above(), origin.west().above(),
            ahead, origin, origin.below(), origin.above()
        };
    }

    private static boolean tryMount(AbstractMinecart cart, BlockPos pos) {
        var world = cart.level();
        if (!(world.getBlockEntity(pos) instanceof TrackTiesBlockEntity)) return false;
        var follower = TrackFollowerEntity.create(world, cart.position(), pos, cart.getDeltaMovement());
        // No follower could be created, so the cart is not mounted.
        if (follower == null) return false;
        world.addFreshEntity(follower);
        cart.startRiding(follower, true, false);
        return true;
    }
}
