/*
 * Renders TardisDoorDefault with GeckoLib, using the chameleon-driven door model plus a glow layer
 * added at construction; render type and color stay at GeckoLib's defaults.
 */
package net.dalnofen.tdwcm.entity.client.tardis.tardis_default;

import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDoorDefault;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TardisDoorDefaultRenderer extends GeoEntityRenderer<TardisDoorDefault> {
    public TardisDoorDefaultRenderer(EntityRendererProvider.Context context) {
        super(context, new TardisDoorDefaultModel());
        this.addRenderLayer(new TardisDoorDefaultGlowLayer(this));
    }
}
