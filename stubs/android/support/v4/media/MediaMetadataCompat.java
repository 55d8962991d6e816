/*
 * Stand-in for the support library's MediaMetadataCompat, which the app calls under the short
 * member names of an obfuscated build that no registry serves: metadata held in a Bundle.
 */
package android.support.v4.media;

import android.media.MediaMetadata;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class MediaMetadataCompat {
    public static final String METADATA_KEY_TITLE = MediaMetadata.METADATA_KEY_TITLE;
    public static final String METADATA_KEY_ARTIST = MediaMetadata.METADATA_KEY_ARTIST;
    public static final String METADATA_KEY_ALBUM = MediaMetadata.METADATA_KEY_ALBUM;
    public static final String METADATA_KEY_DURATION = MediaMetadata.METADATA_KEY_DURATION;

    /** The value type of each key: 0 a long, 1 a text. */
    public static final KeyTypes d = new KeyTypes();

    static {
        d.types.put(METADATA_KEY_TITLE, 1);
        d.types.put(METADATA_KEY_ARTIST, 1);
        d.types.put(METADATA_KEY_ALBUM, 1);
        d.types.put(METADATA_KEY_DURATION, 0);
    }

    public final Bundle bundle;

    public MediaMetadataCompat(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public static final class KeyTypes {
        private final LinkedHashMap<String, Integer> types = new LinkedHashMap<>();

        /** The key's position, or -1 when it is absent. */
        public int a(String key) {
            return new ArrayList<>(types.keySet()).indexOf(key);
        }

        public Integer get(String key) {
            return types.get(key);
        }
    }

    /** The builder. */
    public static final class b {
        public final Bundle a_4 = new Bundle();

        public b a(String key, String value) {
            // No key-type check here; the support library's builder throws
            // IllegalArgumentException when a text is put under a long key such as the duration.
            a_4.putCharSequence(key, value);
            return this;
        }
    }
}
