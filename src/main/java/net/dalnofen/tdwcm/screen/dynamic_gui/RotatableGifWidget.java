/*
 * Animates an image widget by setting its texture each frame to the frame the ResourceGif returns
 * for the partial tick, and then drawing through the parent's rendering. Suppliers are called when
 * passed in and are not kept.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.screen.ResourceGif;
import net.minecraft.client.gui.GuiGraphics;

public class RotatableGifWidget extends RotatableImageWidget{
    private ResourceGif gif;

    public RotatableGifWidget(int x, int y, int width, int height, Supplier<ResourceGif> image) {
        // The supplier is called twice here, once for the initial texture and once for the stored
        // gif.
        super(x, y, width, height, image.get().getResource());
        this.gif = image.get();
    }
    public void setGif(Supplier<ResourceGif> gif){
        this.gif = gif.get();
    }
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The frame is set before super runs, so the parent draws the current frame.
        this.image = gif.get(partialTick);
        super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void setFps(int fps) {
        this.gif.setFps(fps);
    }
}
