package com.brimetec.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The overlay's settings, in {@code <config dir>/brimetec.properties}: written with the defaults
 * on first start, and re-read by reload() (before every chat message), so edits apply at once.
 */
public final class MJConfig {
    /**
     * %s is filled with the mod name once, when the class loads.
     */
    private static final String DEFAULTS = """
            # %s: the overlay plays when a chat message is the trigger word (any case).
            enabled=true
            trigger=mj
            # true keeps a matching message out of chat; false sends it as usual.
            consumeChatMessage=false
            sound=true
            """.formatted(MJConstants.MOD_NAME);

    private static Path file;
    private static boolean enabled = true;
    private static String trigger = "mj";
    private static boolean consume = false;
    private static boolean sound = true;

    private MJConfig() {}

    public static void init(Path configDir) {
        file = configDir.resolve(MJConstants.NAMESPACE + ".properties");
        reload();
    }

    /** Re-reads the file, writing the defaults first if it is missing; keys left out take their defaults. */
    public static void reload() {
        // Before init() has run there is no file, so the field defaults stay in force.
        if (file == null) return;
        Properties p = new Properties();
        try {
            // The defaults are written only when the file is missing; an existing file is never
            // overwritten.
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, DEFAULTS, StandardCharsets.UTF_8);
            }
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                p.load(r);
            }
        } catch (IOException e) {
            // Keep the last settings: a config that can't be read must not break chat.
            System.err.println("[" + MJConstants.MOD_ID + "] cannot read " + file + ": " + e);
            return;
        }
        // parseBoolean treats anything other than "true" (in any case) as false, so a misspelt
        // value switches the setting off.
        enabled = Boolean.parseBoolean(p.getProperty("enabled", "true").trim());
        trigger = p.getProperty("trigger", "mj").trim();
        consume = Boolean.parseBoolean(p.getProperty("consumeChatMessage", "false").trim());
        sound = Boolean.parseBoolean(p.getProperty("sound", "true").trim());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean matchesTrigger(String message) {
        // An empty trigger matches nothing. The comparison ignores case and surrounding spaces.
        return message != null && !trigger.isEmpty() && message.trim().equalsIgnoreCase(trigger);
    }

    public static boolean shouldConsumeChatMessage() {
        return consume;
    }

    public static boolean isSoundEnabled() {
        return sound;
    }
}
