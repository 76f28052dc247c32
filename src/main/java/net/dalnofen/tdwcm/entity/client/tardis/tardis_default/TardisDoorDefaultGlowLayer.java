package net.dalnofen.tdwcm.entity.client.tardis.tardis_default;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDoorDefault;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Lit parts of the interior door: the glowmask beside the door texture of the current shell, for
 * example tardis_door_default_glowmask.png.
 */
public class TardisDoorDefaultGlowLayer extends GeoRenderLayer<TardisDoorDefault> {
    public TardisDoorDefaultGlowLayer(GeoRenderer<TardisDoorDefault> renderer) {
        super(renderer);
    }

    @Override
    protected ResourceLocation getTextureResource(TardisDoorDefault animatable) {
        // Every ".png" in the door texture path becomes "_glowmask.png": door.png gives
        // door_glowmask.png. A path without ".png" stays the same, so the door texture itself is
        // used as the mask.
        return MiscUtils.getResource(animatable.getChameleon().getDoorTextureResource().getPath().replace(".png", "_glowmask.png"));
    }

    /**
     * Draws the model again with the glowing texture at full brightness, on top of the base model.
     */
    @Override
    public void render(PoseStack poseStack, TardisDoorDefault animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // The eyes render type draws the mask emissive, unaffected by world light.
        RenderType glowType = RenderType.eyes(getTextureResource(animatable));
        // The colour comes from the renderer with the real light, so the glow fades with the door.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowType, bufferSource.getBuffer(glowType), partialTick, LightTexture.FULL_BRIGHT, packedOverlay, getRenderer().getRenderColor(animatable, partialTick, packedLight).argbInt());
    }
}
