// Stand-in for Minecraft's EntityRenderDispatcher (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The renderer of each entity type (made from the registered providers) and the two player skins. */
public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.context = new EntityRendererProvider.Context(minecraft.m_167973_(), new ItemInHandRenderer());
        this.playerRenderers.put("default", new PlayerRenderer(this.context, false));
        this.playerRenderers.put("slim", new PlayerRenderer(this.context, true));
    }

    /** Stand-in: makes the renderer of a type from its provider, as the renderer registration does. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        this.renderers.put(type, provider.m_174009_(this.context));
    }

    /** Stand-in: the renderer made for a type (the Forge loader reads it back for AddLayers). */
    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        return this.renderers.get(type);
    }

    /** getSkinMap: the player renderers by model name. */
    public Map<String, PlayerRenderer> getSkinMap() {
        return this.playerRenderers;
    }

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            // An unknown model name gives null here. The game falls back to the "default"
            // renderer.
            return (EntityRenderer<? super T>) this.playerRenderers.get(player.m_108564_());
        }
        return (EntityRenderer<? super T>) this.renderers.get(entity.getType());
    }

    /** render: draws the entity at the given offset from the camera; false when it has no renderer. */
    public <T extends Entity> boolean m_114384_(T entity, double x, double y, double z, float yaw, float partialTick,
                                              PoseStack poseStack, MultiBufferSource buffer, int light) {
        EntityRenderer<? super T> renderer = this.m_114382_(entity);
        if (renderer == null) {
            return false;
        }
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        // Only the renderer draws here. The game also applies its render offset and draws shadow
        // and flames.
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
        poseStack.m_85849_();
        return true;
    }
}
