/*
 * Resolves GeckoLib model, texture and animation locations for a TardisDefault from its chameleon.
 * It uses the variant-specific lookup when the entity reports a variant and the chameleon's
 * default resources otherwise. The chameleon is asked again on every call, so swapping it changes
 * the assets the next time GeckoLib queries the model.
 */
package net.dalnofen.tdwcm.entity.client.tardis.tardis_default;

import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TardisDefaultModel extends GeoModel<TardisDefault> {
    @Override
    public ResourceLocation getModelResource(TardisDefault tardis) {
        return tardis.hasVariant() ? tardis.getChameleon().getModelResource(tardis.getVariant()) : tardis.getChameleon().getModelResource();
    }

    @Override
    public ResourceLocation getTextureResource(TardisDefault tardis) {
        return tardis.hasVariant() ? tardis.getChameleon().getTextureResource(tardis.getVariant()) : tardis.getChameleon().getTextureResource();
    }

    @Override
    public ResourceLocation getAnimationResource(TardisDefault tardis) {
        return tardis.hasVariant() ? tardis.getChameleon().getAnimationResource(tardis.getVariant()) : tardis.getChameleon().getAnimationResource();
    }
}
