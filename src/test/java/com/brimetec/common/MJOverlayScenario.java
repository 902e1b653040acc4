/*
 * Plays the chat-triggered MJ overlay through one loader's entry point, chosen by a subclass
 * through loader(). A LoaderHost starts in a temporary config directory, and the test then sends
 * chat lines, advances ticks and inspects played sounds and drawn textures. Between steps it
 * rewrites brimetec.properties to check that consumeChatMessage, sound and enabled take effect on
 * the next chat line.
 */
package com.brimetec.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.LoaderHost;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The chat-triggered overlay, through a loader's entry point as the runner starts it. */
public abstract class MJOverlayScenario {
    /**
     * The loader name passed to LoaderHost.start.
     */
    protected abstract String loader();

    @Test
    void triggerWordPlaysOverlayAsConfigured(@TempDir Path dir) throws Exception {
        LoaderHost host = LoaderHost.start(loader(), dir);
        // The list of played sounds, reached through class_310, is cleared so the counts below
        // start from zero.
        List<String> played = class_310.method_1551().method_1483().played;
        played.clear();

        // chat returns whether the line still reaches chat.
        assertTrue(host.chat("mj"), "by default the message still goes to chat");
        assertEquals(1, played.size());
        // The played sound fixes the variant: music1 means variant 1 and any other sound means
        // variant 2. The variant selects the image and the duration checked below.
        int variant = played.get(0).equals("brimetec:music1") ? 1 : 2;
        host.tick(40);
        List<String> drawn = host.frame().drawn;
        // After 40 ticks, the frame draws the variant's image first, then 14 heart textures, for
        // 15 draws in all.
        assertTrue(drawn.get(0).startsWith("brimetec:textures/gui/spidey" + variant + ".png"));
        assertEquals(14, drawn.stream().filter(d -> d.startsWith("brimetec:textures/gui/heart.png")).count());
        assertEquals(15, drawn.size());
        // Advances to one tick before the end. For variant 1 that is 95 - 41 = 54 more ticks, and
        // the tick after that ends the effect.
        host.tick((variant == 1 ? 95 : 105) - 41);
        assertTrue(MJEffectManager.isActive());
        host.tick(1);
        assertFalse(MJEffectManager.isActive());
        // Once the effect has ended, nothing is drawn.
        assertTrue(host.frame().drawn.isEmpty());

        Path file = dir.resolve("brimetec.properties");
        // consumeChatMessage keeps the trigger out of chat, and sound=false plays no music, so the
        // played list stays at one entry.
        Files.writeString(file, "consumeChatMessage=true\nsound=false\n");
        assertFalse(host.chat("mj"), "consumed");
        assertTrue(MJEffectManager.isActive());
        // 105 ticks outlast either variant before the next line is sent, and an ordinary line
        // still reaches chat.
        host.tick(105);
        assertTrue(host.chat("hello"));
        // With enabled=false the trigger is an ordinary chat line and starts nothing. The file no
        // longer sets consumeChatMessage, so the line goes to chat again.
        Files.writeString(file, "enabled=false\n");
        assertTrue(host.chat("mj"));
        assertFalse(MJEffectManager.isActive());
        assertEquals(1, played.size(), "no music with sound off, none when idle");
    }
}
