// Stand-in for Minecraft (Blaze3D)'s com.mojang.blaze3d.pipeline.RenderTarget: plain replacement written for this mod, see README.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
