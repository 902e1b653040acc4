// Stand-in for Minecraft's EntityModelSet (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The layer definitions by location (the game's player layers and the mod's registered ones), baked on request. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        // Only the two player layers here; Minecraft's set holds every vanilla layer.
        this.register(ModelLayers.f_171162_, LayerDefinition.m_171565_(PlayerModel.createMesh(false), 64, 64));
        this.register(ModelLayers.f_171166_, LayerDefinition.m_171565_(PlayerModel.createMesh(true), 64, 64));
    }

    /** Stand-in: what the layer definition registration event adds. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        this.roots.put(location, definition);
    }

    /** bakeLayer */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = this.roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.m_171564_();
    }
}
