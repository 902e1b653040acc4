/*
 * Declares the mod's ten key mappings as constants. Each one is built from a translation key under
 * key.brimetec., a default GLFW key and the shared CATEGORY, and
 * ClientModEvents.onRegisterKeyMappings registers every one of them.
 */
package com.brimetec.client;

import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class ModKeyBindings {
    /**
     * Translation key of the controls-menu group that all ten mappings share.
     */
    public static final String CATEGORY = "key.categories.brimetec";

    /**
     * The private constructor means the class is never instantiated; only its constants are used.
     */
    private ModKeyBindings() {
    }

    /**
     * The defaults are R, Z, X, U, P, G, C, H, O and B, all different, so no two of these mappings
     * start on the same key.
     */
    public static final KeyMapping VOID_TEARS_SWITCH = new KeyMapping(
            "key.brimetec.void_tears_switch", GLFW.GLFW_KEY_R, CATEGORY);

    public static final KeyMapping VOID_TEARS_CAST = new KeyMapping(
            "key.brimetec.void_tears_cast", GLFW.GLFW_KEY_Z, CATEGORY);

    public static final KeyMapping BLOOD_EXCHANGE = new KeyMapping(
            "key.brimetec.blood_exchange", GLFW.GLFW_KEY_X, CATEGORY);

    public static final KeyMapping OPEN_VOID_TEARS_POINTS = new KeyMapping(
            "key.brimetec.open_void_tears_points", GLFW.GLFW_KEY_U, CATEGORY);

    public static final KeyMapping OPEN_VOID_TEARS_HEART = new KeyMapping(
            "key.brimetec.open_void_tears_heart", GLFW.GLFW_KEY_P, CATEGORY);

    public static final KeyMapping PURE_FIRE_SWITCH = new KeyMapping(
            "key.brimetec.pure_fire_switch", GLFW.GLFW_KEY_G, CATEGORY);

    public static final KeyMapping PURE_FIRE_CAST = new KeyMapping(
            "key.brimetec.pure_fire_cast", GLFW.GLFW_KEY_C, CATEGORY);

    public static final KeyMapping PURE_FIRE_MEDITATE = new KeyMapping(
            "key.brimetec.pure_fire_meditate", GLFW.GLFW_KEY_H, CATEGORY);

    public static final KeyMapping OPEN_PURE_FIRE_TALENT = new KeyMapping(
            "key.brimetec.open_pure_fire_talent", GLFW.GLFW_KEY_O, CATEGORY);

    public static final KeyMapping THUNDER_ACCEL = new KeyMapping(
            "key.brimetec.thunder_accel", GLFW.GLFW_KEY_B, CATEGORY);
}
