// Stand-in for Minecraft's ItemInHandLayer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Draws what the entity holds in its main and off hand. */
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack main = entity.m_21205_();
        ItemStack off = entity.m_21206_();
        // The main hand is always passed as the right here; the game swaps hands for a left-handed
        // entity and moves the pose to each arm first.
        if (!main.m_41619_()) {
            this.itemInHandRenderer.renderItem(entity, main, false, poseStack, buffer, packedLight);
        }
        if (!off.m_41619_()) {
            this.itemInHandRenderer.renderItem(entity, off, true, poseStack, buffer, packedLight);
        }
    }
}
