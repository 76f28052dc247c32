/*
 * Renders TardisDefault through GeckoLib with a glow layer and a translucent render type. Its
 * alpha comes from renderCosCalculus, which mixes a linear ramp on the entity's demat value with a
 * cosine flicker that fades out as that value nears 1.
 */
package net.dalnofen.tdwcm.entity.client.tardis.tardis_default;

import javax.annotation.Nullable;

import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

public class TardisDefaultRenderer extends GeoEntityRenderer<TardisDefault> {

    public TardisDefaultRenderer(EntityRendererProvider.Context context) {
        super(context, new TardisDefaultModel());
        // The glow layer is added once, here, for every entity this renderer draws.
        this.addRenderLayer(new TardisDefaultGlowLayer(this));
    }

    @Override
    public RenderType getRenderType(TardisDefault animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public Color getRenderColor(TardisDefault animatable, float partialTicks, int packedLight) {
        Color originalColor = super.getRenderColor(animatable, partialTicks, packedLight);
        int newAlpha = renderCosCalculus(animatable, originalColor.getAlpha());

        originalColor = Color.ofARGB(newAlpha, originalColor.getRed(), originalColor.getGreen(), originalColor.getBlue());
        return originalColor;
    }


    /**
     * Example, with demat value 0.5 and default demat time 4: freq is 2, cos(-7) ≈ 0.754 maps to
     * 0.877, and damping by half gives 0.938. So alpha 255 becomes (int)(255 × 0.5 × 0.938) = 119.
     */
    public static int renderCosCalculus(TardisDefault tardis, int originAlpha) {
        // Invisibility wins over any animation state and skips the demat math.
        if(tardis.isInvisible()) return 0;

        float dematValue = tardis.getDematValue();

        // Ne modifie pas le rendu si l'animation est terminée
        if(dematValue == 1) return originAlpha;

        int dematTimeDefault = tardis.getDematTimeDefault();
        double division = 2;
        double freq = dematTimeDefault * 0.5;
        //Fonction cosinus personalisée, ramenée entre 0 et 1
        double cosval = (Math.cos((dematValue - dematTimeDefault) * freq) / division) + (1 / division);
        //L'effet du cosinus s'atténue à mesure que dematValue approche 1
        cosval = 1 + ((cosval-1) * (1-dematValue));


        int newAlpha = (int) (originAlpha * dematValue * cosval);
        // Keeps alpha from going below zero, which a negative demat value can cause.
        newAlpha = Math.max(newAlpha, 0);
        return newAlpha;
    }
}
