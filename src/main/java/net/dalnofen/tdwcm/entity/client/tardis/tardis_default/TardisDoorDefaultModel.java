/*
 * Resolves the door's GeckoLib model, texture and animation from the door-specific resources of
 * the chameleon held by TardisDoorDefault. There is no variant branch, so all doors with one
 * chameleon share the same assets.
 */
package net.dalnofen.tdwcm.entity.client.tardis.tardis_default;

import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDoorDefault;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TardisDoorDefaultModel extends GeoModel<TardisDoorDefault> {
    @Override
    public ResourceLocation getModelResource(TardisDoorDefault tardisDoor) {
        return tardisDoor.getChameleon().getDoorModelResource();
    }

    @Override
    public ResourceLocation getTextureResource(TardisDoorDefault tardisDoor) {
        return tardisDoor.getChameleon().getDoorTextureResource();
    }

    @Override
    public ResourceLocation getAnimationResource(TardisDoorDefault tardisDoor) {
        return tardisDoor.getChameleon().getDoorAnimationResource();
    }
}
