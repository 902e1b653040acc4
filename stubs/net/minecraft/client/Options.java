// Stand-in for Minecraft's Options (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client;

import java.util.Arrays;
import org.lwjgl.glfw.GLFW;

public class Options {
    /** keyShift */
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    /** keyUse (right mouse button) */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    /** keyMappings: every registered mapping, the mod's added by the key registration event. */
    public KeyMapping[] f_92059_ = {this.f_92090_, this.f_92095_};
    private CameraType cameraType = CameraType.FIRST_PERSON;
    /** Stand-in: the field of view in degrees (the game's fov option). */
    public int fov = 70;

    /** getCameraType */
    public CameraType m_92176_() {
        return this.cameraType;
    }

    /** setCameraType */
    public void m_92157_(CameraType type) {
        this.cameraType = type;
    }

    /** Stand-in: appends a mapping, as Forge's key registration does. */
    public void addKeyMapping(KeyMapping mapping) {
        this.f_92059_ = Arrays.copyOf(this.f_92059_, this.f_92059_.length + 1);
        this.f_92059_[this.f_92059_.length - 1] = mapping;
    }
}
