package io.github.sylavo.splinecart.block;

import io.github.sylavo.splinecart.Splinecart;
import io.github.sylavo.splinecart.SupportMode;
import io.github.sylavo.splinecart.TrackType;
import io.github.sylavo.splinecart.util.Pose;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * A tie's pose, its smoothing flag and its link to the next tie: the track type, the support mode
 * and whether the segment to the next tie is banked.
 */
public class TrackTiesBlockEntity extends BlockEntity {
    private Pose pose;
    private boolean smoothing = true;
    private @Nullable BlockPos next;
    private TrackType type = TrackType.DEFAULT;
    private SupportMode supports = SupportMode.AUTO;
    private boolean banking;

    public TrackTiesBlockEntity(BlockPos pos, BlockState state) {
        super(Splinecart.TRACK_TIES_BLOCK_ENTITY, pos, state);
        updatePose(pos, state);
    }

    /** Null where no tie stands at {@code pos}. */
    public static @Nullable TrackTiesBlockEntity of(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof TrackTiesBlockEntity tie ? tie : null;
    }

    public void updatePose(BlockPos pos, BlockState state) {
        pose = TrackTiesBlock.getPose(pos, state.getValue(TrackTiesBlock.FACING), state.getValue(TrackTiesBlock.POINTING));
    }

    public void setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
    }

    public void setNext(BlockPos next, TrackType type, SupportMode supports, boolean banking) {
        this.next = next;
        this.type = type;
        this.supports = supports;
        this.banking = banking;
        setChanged();
    }

    public @Nullable BlockPos getNext() {
        return next;
    }

    public TrackType getTrackType() {
        return type;
    }

    public boolean isBanking() {
        return banking;
    }

    public Segment segmentTo(TrackTiesBlockEntity nextTie) {
        var line = nextTie.pose.translation().sub(pose.translation(), new Vector3d());
        return new Segment(alongLine(pose, line), alongLine(nextTie.pose, line));
    }

    /**
     * An end of the segment: turned end for end (forward and column 0 negated) where its forward
     * points against the line between the ties; with smoothing on, its forward runs along that line
     * and its up is made square to it.
     */
    private Pose alongLine(Pose end, Vector3d line) {
        var forward = end.basis().getColumn(2, new Vector3d());
        if (smoothing) {
            forward.set(line).normalize();
        } else if (forward.dot(line) < 0) {
            forward.negate();
        }
        return new Pose(end.translation(), Pose.basisOf(end.basis().getColumn(1, new Vector3d()), forward));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        output.putBoolean("smoothing", smoothing);
        if (next != null) {
            output.putIntArray("next", new int[] {next.getX(), next.getY(), next.getZ()});
        }
        output.putString("type", type.name());
        output.putString("supports", supports.name());
        output.putBoolean("banking", banking);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        smoothing = input.getBooleanOr("smoothing", true);
        next = input.getIntArray("next").map(xyz -> new BlockPos(xyz[0], xyz[1], xyz[2])).orElse(null);
        type = TrackType.valueOf(input.getStringOr("type", TrackType.DEFAULT.name()));
        supports = SupportMode.valueOf(input.getStringOr("supports", SupportMode.AUTO.name()));
        banking = input.getBooleanOr("banking", false);
    }

    public record Segment(Pose start, Pose end) {
    }
}
