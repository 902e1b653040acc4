// Stand-in for Minecraft's RenderType (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing, with the texture it draws from (null for untextured types). */
public record RenderType(String name, ResourceLocation texture) {
    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entityTranslucentEmissive */
    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    /** entityCutoutNoCull: a living entity's body. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** An untextured, coloured overlay quad type. */
    public static RenderType m_269313_() {
        return new RenderType("gui_overlay", null);
    }

    @Override
    public String toString() {
        return this.texture == null ? this.name : this.name + "[" + this.texture + "]";
    }
}
