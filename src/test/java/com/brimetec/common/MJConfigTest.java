package com.brimetec.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MJConfigTest {
    @Test
    void writesDefaultsThenRereadsEdits(@TempDir Path dir) throws Exception {
        MJConfig.init(dir.resolve("config"));
        Path file = dir.resolve("config/brimetec.properties");
        assertTrue(Files.readString(file).contains("trigger=mj"));
        assertTrue(MJConfig.isEnabled() && MJConfig.isSoundEnabled());
        assertFalse(MJConfig.shouldConsumeChatMessage());
        assertTrue(MJConfig.matchesTrigger(" MJ "));
        assertFalse(MJConfig.matchesTrigger("mj please"));

        Files.writeString(file, "enabled=false\ntrigger=spidey\nconsumeChatMessage=true\nsound=false\n");
        MJConfig.reload();
        assertFalse(MJConfig.isEnabled() || MJConfig.isSoundEnabled());
        assertTrue(MJConfig.shouldConsumeChatMessage());
        assertTrue(MJConfig.matchesTrigger("spidey"));
        assertFalse(MJConfig.matchesTrigger("mj"));
    }
}
