// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.vertex.BufferBuilder: plain replacement written for this mod, see README.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        return this;
    }

    /**
     * Minecraft's throws when the buffer is empty.
     */
    public MeshData buildOrThrow() {
        return new MeshData();
    }
}
