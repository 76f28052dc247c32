// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.vertex.VertexConsumer: plain replacement written for this mod, see README.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(int argb);
}
