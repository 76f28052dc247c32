// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.vertex.Tesselator: plain replacement written for this mod, see README.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    public static Tesselator getInstance() {
        return INSTANCE;
    }

    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
        // Mode and format are ignored here; Minecraft's builder is set up with both.
        return new BufferBuilder();
    }
}
