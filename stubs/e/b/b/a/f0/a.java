/*
 * Stand-in for the ExoPlayer 2.9.6 engine's analytics collector under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a.f0;

import java.util.ArrayList;

public class a {
    public final PeriodQueue e_4 = new PeriodQueue();

    /** A media period is released. */
    public void b(int windowIndex, Object periodId) {
        // The id is matched by reference, not by equals, and no analytics listener hears of the
        // release.
        e_4.a.removeIf(period -> period.c == windowIndex && period.a == periodId);
    }

    public static final class PeriodQueue {
        public final ArrayList<Period> a = new ArrayList<>();
    }

    /** A media period: its id and its window's index. */
    public static final class Period {
        public Object a;
        public int c;
    }

    /** The factory. */
    public static final class a_2 {
    }
}
