// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.vertex.BufferUploader: plain replacement written for this mod, see README.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /**
     * This draws nothing, unlike Minecraft's.
     */
    public static void drawWithShader(MeshData mesh) {
    }
}
