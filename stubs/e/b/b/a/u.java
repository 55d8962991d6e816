/*
 * Stand-in for the ExoPlayer 2.9.6 engine's playback info under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a;

public class u {
    private static final Object DUMMY_PERIOD_ID = new Object();
    /** The playback state: 1 idle, 2 buffering, 3 ready. */
    public int f;

    public u(e0 timeline, Object manifest, Object periodId, long startPositionUs, long contentPositionUs,
             int playbackState, boolean isLoading, e.b.b.a.m0.y trackGroups, Object trackSelectorResult,
             Object loadingPeriodId, long bufferedPositionUs, long totalBufferedDurationUs, long positionUs) {
        // Keeps only the state, in a field that other code changes later, while the engine's
        // playback info keeps every argument in final fields.
        f = playbackState;
    }

    /** The first period's id; the stand-in's timeline is always empty, so a dummy one. */
    public Object a(boolean shuffleModeEnabled, Object window) {
        return DUMMY_PERIOD_ID;
    }
}
