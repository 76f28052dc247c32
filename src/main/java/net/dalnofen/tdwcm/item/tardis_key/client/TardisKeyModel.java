/*
 * Supplies the GeckoLib model with the three asset locations for the TARDIS key item: geometry,
 * texture and animation. Each getter ignores the animatable passed in, so every key instance
 * resolves to the same files.
 */
package net.dalnofen.tdwcm.item.tardis_key.client;

import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Looked up per item by GeckoLib; the paths are resolved through MiscUtils.getResource.
 */
public class TardisKeyModel extends GeoModel<TardisKeyItem> {

    @Override
    public ResourceLocation getModelResource(TardisKeyItem animatable) {
        return MiscUtils.getResource("geo/item/tardis_key/tardis_key.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TardisKeyItem animatable) {
        return MiscUtils.getResource("textures/item/tardis_key/tardis_key.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TardisKeyItem animatable) {
        return MiscUtils.getResource("animations/item/tardis_key/tardis_key.animation.json");
    }
}
