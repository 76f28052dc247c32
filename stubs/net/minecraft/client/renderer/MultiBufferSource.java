// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // A new builder per call; Minecraft reuses one buffer per render type.
            return new BufferBuilder();
        }

        public void endBatch() {
        }
    }
}
