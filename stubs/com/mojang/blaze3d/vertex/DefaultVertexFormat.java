// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.vertex.DefaultVertexFormat: plain replacement written for this mod, see README.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * Holds no elements here; Minecraft's format has position and color elements.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
}
