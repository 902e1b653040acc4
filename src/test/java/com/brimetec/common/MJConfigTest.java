package com.brimetec.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The one rule the overlay tests leave out: a changed trigger word (defaults, consume and disabled run there). */
class MJConfigTest {
    @Test
    void aChangedTriggerWordReplacesMj(@TempDir Path dir) throws Exception {
        // The trigger word is matched trimmed and case-insensitively, against the whole message
        // only.
        MJConfig.init(dir);
        Files.writeString(dir.resolve("brimetec.properties"), "trigger=spidey\n");
        // After the change, the default "mj" no longer matches.
        MJConfig.reload();
        assertTrue(MJConfig.matchesTrigger(" Spidey "));
        assertFalse(MJConfig.matchesTrigger("mj"));
        assertFalse(MJConfig.matchesTrigger("spidey please"));
    }
}
