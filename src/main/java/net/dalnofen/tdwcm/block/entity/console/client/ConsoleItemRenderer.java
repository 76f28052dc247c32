/*
 * GeckoLib item renderer bound to ConsoleItemModel, which ConsoleBlockItem creates lazily for
 * drawing.
 */
package net.dalnofen.tdwcm.block.entity.console.client;

import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ConsoleItemRenderer extends GeoItemRenderer<ConsoleBlockItem> {

    public ConsoleItemRenderer() {
        super(new ConsoleItemModel());
    }

}
