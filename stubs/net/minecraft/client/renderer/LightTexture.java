// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

import net.minecraft.world.entity.LivingEntity;

// Target of the mod's LightIntensityMixin; mixins are not applied by the stand-in.
public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    /**
     * Fixed 0 here; Minecraft derives it from the entity's darkness effect.
     */
    private float calculateDarknessScale(LivingEntity entity, float gamma, float partialTick) {
        return 0F;
    }
}
