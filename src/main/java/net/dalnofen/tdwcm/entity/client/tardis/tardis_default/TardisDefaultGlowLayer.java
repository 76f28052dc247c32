package net.dalnofen.tdwcm.entity.client.tardis.tardis_default;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Lit parts of the shell, from the chameleon glowing layer of the current shell and variant. It
 * takes the render colour of the shell, so it fades with it.
 */
public class TardisDefaultGlowLayer extends GeoRenderLayer<TardisDefault> {
    public TardisDefaultGlowLayer(GeoRenderer<TardisDefault> renderer) {
        super(renderer);
    }

    @Override
    protected ResourceLocation getTextureResource(TardisDefault animatable) {
        // A variant has its own glowing layer; without one the chameleon's default glowing layer
        // is used.
        return animatable.hasVariant() ? animatable.getChameleon().getGlowingLayer(animatable.getVariant()) : animatable.getChameleon().getGlowingLayer();
    }

    /**
     * Draws the model again with the glowing texture at full brightness, on top of the base model.
     */
    @Override
    public void render(PoseStack poseStack, TardisDefault animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // The eyes render type draws the texture emissive, so the lit parts show even in the dark.
        RenderType glowType = RenderType.eyes(getTextureResource(animatable));
        // The colour is read with the real packedLight, so the glow takes the shell's fading
        // alpha. Only the light passed to the draw is FULL_BRIGHT.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowType, bufferSource.getBuffer(glowType), partialTick, LightTexture.FULL_BRIGHT, packedOverlay, getRenderer().getRenderColor(animatable, partialTick, packedLight).argbInt());
    }
}
