package io.github.sylavo.splinecart.entity;

import io.github.sylavo.splinecart.Splinecart;
import io.github.sylavo.splinecart.TrackType;
import io.github.sylavo.splinecart.block.TrackTiesBlockEntity;
import io.github.sylavo.splinecart.util.TrackBanking;
import io.github.sylavo.splinecart.util.VanillaRailHandoff;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3d;
import org.joml.Vector3d;

/**
 * The entity that a minecart rides along a spline track. It follows one segment at a time, from a
 * tie to its next, and hands the cart to a vanilla rail where the track ends.
 */
public class TrackFollowerEntity extends Entity {
    // blocks per tick
    private static final double GRAVITY = 0.04;
    private static final double MIN_SPEED = 0.02;
    private static final double LIFT_SPEED = 0.15;
    private static final double MAGNETIC_PUSH = 0.02;
    private static final double MAGNETIC_TOP_SPEED = 1.0;

    private final Matrix3d orientation = new Matrix3d();
    private BlockPos next;
    private TrackTiesBlockEntity.Segment segment;
    private TrackType type;
    private boolean banked;
    private double length;
    private double t;
    private double speed;

    public TrackFollowerEntity(EntityType<TrackFollowerEntity> type, Level level) {
        super(type, level);
    }

    /**
     * @return a follower at {@code position}, at the start of the segment from the tie at
     * {@code tie}, moving as fast as {@code velocity}; null where no segment starts there.
     */
    public static @Nullable TrackFollowerEntity create(Level level, Vec3 position, BlockPos tie, Vec3 velocity) {
        var follower = new TrackFollowerEntity(Splinecart.TRACK_FOLLOWER, level);
        if (!follower.enter(tie)) return null;
        follower.setPos(position.x, position.y, position.z);
        follower.speed = velocity.length();
        return follower;
    }

    /**
     * Starts the segment from the tie at {@code pos} to its next. The track ends where that tie has
     * no next, its next holds no tie, or its next is itself.
     */
    private boolean enter(BlockPos pos) {
        var from = TrackTiesBlockEntity.of(level(), pos);
        var nextPos = from == null ? null : from.getNext();
        var to = nextPos == null || nextPos.equals(pos) ? null : TrackTiesBlockEntity.of(level(), nextPos);
        if (to == null) return false;
        next = nextPos;
        segment = from.segmentTo(to);
        type = from.getTrackType();
        banked = from.isBanking();
        length = segment.start().translation().distance(segment.end().translation());
        return true;
    }

    /** The rider's basis at its place on the track, rolled on banked segments. */
    public Matrix3d getOrientation() {
        return orientation;
    }

    @Override
    public void tick() {
        var passenger = getFirstPassenger();
        if (passenger == null) {
            discard();
            return;
        }

        t += speed / length;
        while (t >= 1) {
            double past = (t - 1) * length;
            if (!enter(next)) {
                leave(passenger);
                return;
            }
            t = past / length;
        }

        var position = new Vector3d();
        var heading = new Vector3d();
        TrackBanking.interpolate(segment.start(), segment.end(), banked, t, position, orientation, heading);
        heading.normalize();
        speed = Math.max(speed - GRAVITY * heading.y, MIN_SPEED);
        speed = switch (type) {
            case DEFAULT -> speed;
            case CHAIN_DRIVE -> Math.max(speed, LIFT_SPEED);
            case MAGNETIC -> Math.max(speed, Math.min(speed + MAGNETIC_PUSH, MAGNETIC_TOP_SPEED));
        };

        setPos(position.x, position.y, position.z);
        passenger.setPos(position.x, position.y, position.z);
        passenger.setDeltaMovement(new Vec3(heading.x, heading.y, heading.z).scale(speed));
    }

    /** At the end of the track the passenger is set down on the last tie and handed to a rail. */
    private void leave(Entity passenger) {
        var end = segment.end().translation();
        passenger.stopRiding();
        passenger.setPos(end.x, end.y, end.z);
        VanillaRailHandoff.transferToRail(passenger, passenger.getDeltaMovement());
        discard();
    }
}
