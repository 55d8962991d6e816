/*
 * Stand-in for the ExoPlayer 2.9.6 engine's bandwidth meter under an obfuscated build's short names
 * that no registry serves: it keeps its listeners and measures nothing.
 */
package c.b.e.e.h.l;

import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    /** Removes a listener. */
    public void a(Object listener) {
        listeners.remove(listener);
    }
}
