// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType ENTITY_TRANSLUCENT = new RenderType();
    private static final RenderType EYES = new RenderType();

    /**
     * Texture is ignored: one shared instance for every texture, unlike Minecraft.
     */
    public static RenderType entityTranslucent(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT;
    }

    public static RenderType eyes(ResourceLocation texture) {
        return EYES;
    }
}
