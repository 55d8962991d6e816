/*
 * Stand-in for the ExoPlayer 2.9.6 engine's http data source factory under an obfuscated build's short names that no
 * registry serves. The stand-in plays nothing: no loading, decoding or sound.
 */
package e.b.b.a.q0;

public class l {
    /**
     * Keeps none of its settings, while the engine's factory holds them for the data sources it
     * creates.
     */
    public l(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    }
}
