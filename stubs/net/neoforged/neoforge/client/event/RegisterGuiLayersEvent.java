// Stand-in for NeoForge's RegisterGuiLayersEvent (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus once at start; the layers registered are drawn every frame, in order. */
public class RegisterGuiLayersEvent extends Event {
    /** Layers by id, bottom to top. */
    public final Map<String, Layer> layers = new LinkedHashMap<>();

    public void registerAboveAll(ResourceLocation id, Layer layer) {
        layers.put(id.toString(), layer);
    }

    /** One HUD layer; GuiGraphics and DeltaTracker are the classes called class_332 and class_9779 by Fabric. */
    public interface Layer {
        void render(class_332 graphics, class_9779 deltaTracker);
    }
}
