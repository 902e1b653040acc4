// Stand-in for Minecraft's ItemInHandRenderer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Draws no item: records each stack it was asked to draw in a hand. */
public class ItemInHandRenderer {
    public final List<ItemStack> rendered = new ArrayList<>();

    /** Stand-in for renderItem. */
    public void renderItem(LivingEntity entity, ItemStack stack, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int light) {
        this.rendered.add(stack);
    }
}
