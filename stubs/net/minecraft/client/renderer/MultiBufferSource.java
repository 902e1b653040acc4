// Stand-in for Minecraft's MultiBufferSource (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.RecordingVertexConsumer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** One recording consumer per render type; ending a batch adds its vertices to {@link #drawn}. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, RecordingVertexConsumer> building = new LinkedHashMap<>();
        /** Vertices drawn so far, by render type. */
        public final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Batches stay open here. The game flushes a shared batch when the render type
            // changes.
            return this.building.computeIfAbsent(type, t -> new RecordingVertexConsumer());
        }

        /** endBatch: every type. */
        public void m_109911_() {
            for (RenderType type : List.copyOf(this.building.keySet())) {
                this.m_109912_(type);
            }
        }

        /** endBatch(type) */
        public void m_109912_(RenderType type) {
            RecordingVertexConsumer consumer = this.building.remove(type);
            if (consumer != null) {
                this.drawn.merge(type, consumer.vertices.size(), Integer::sum);
            }
        }
    }
}
