/*
 * Item renderer that draws the TARDIS key with its GeckoLib model.
 */
package net.dalnofen.tdwcm.item.tardis_key.client;

import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class TardisKeyRenderer extends GeoItemRenderer<TardisKeyItem> {

    public TardisKeyRenderer() {
        super(new TardisKeyModel());
    }
}
