package io.github.sylavo.splinecart;

/**
 * The kinds of spline track: plain track, a chain drive that lifts carts at a steady speed, and a
 * magnetic track that pushes them up to a top speed.
 */
public enum TrackType {
    DEFAULT,
    CHAIN_DRIVE,
    MAGNETIC
}
