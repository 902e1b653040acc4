/*
 * Holds the mod's fixed identifiers; NAMESPACE equals MOD_ID and names the textures and sounds in
 * MJEffectManager.
 */
package com.brimetec.common;

public final class MJConstants {
    public static final String MOD_ID = "brimetec";
    public static final String NAMESPACE = MOD_ID;
    public static final String MOD_NAME = "MJ Spider-Verse Effect";
    public static final String MOD_VERSION = "1.0.0";

    private MJConstants() {}
}
