/*
 * Draws a texture into the widget's rectangle, optionally rotated about Z and tinted, and holds
 * the state that DynamicGuiWidget asks for: folder, rotation, colour, opacity, tick action,
 * on-tick helper and lifetime. A render that is not made invisible first calls executeTickAction,
 * then takes a rotated or plain path and a tinted or plain blit. The colour is one packed ARGB int
 * whose alpha byte is mirrored in the opacity field, and setColorD, setOpacity and setRGB each
 * keep the two in step.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RotatableImageWidget extends AbstractWidget implements DynamicGuiWidget {
    protected ResourceLocation image;

    /**
     * Used in blit both as the source region from UV 0,0 and as the full texture size; that region
     * is stretched to the widget's width and height.
     */
    private final int textureWidth;
    private final int textureHeight;
    private boolean invisible;

    public RotatableImageWidget(int x, int y, int width, int height, ResourceLocation image) {
        super(x, y, width, height, Component.empty());
        invisible = false;
        this.textureWidth = width;
        this.textureHeight = height;
        this.image = image;
        // Both constructors make the widget inactive and create the on-tick helper.
        this.active = false;
        setOnTickWidget();
    }

    /**
     * Lets the texture size differ from the on-screen size, for example a 256x256 texture drawn at
     * 64x64.
     */
    public RotatableImageWidget(int x, int y, int width, int height, int textureWidth, int textureHeight, ResourceLocation image) {
        super(x, y, width, height, Component.empty());
        invisible = false;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.image = image;
        this.active = false;
        setOnTickWidget();
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // An invisible widget skips the tick action as well as the drawing.
        if(invisible)return;
        executeTickAction();

        if (this.isRotated()) {
            // Paired with the popPose below, so the rotation transform applies only to this
            // widget's draw.
            DynamicGui.renderRotZ(guiGraphics, this.getX(), this.getY(), getRotation(), this.getWidth(), this.getHeight());

            if(isCustomColor())
                renderWithColor(guiGraphics, mouseX, mouseY, partialTick);
            else
                blit(guiGraphics);

            guiGraphics.pose().popPose();
        } else {
            if (isCustomColor())
                renderWithColor(guiGraphics, mouseX, mouseY, partialTick);
            else
                blit(guiGraphics);
        }
    }
    private void blit(GuiGraphics guiGraphics){
        guiGraphics.blit(this.image, this.getX(), this.getY(), this.width, this.height, 0.0F, 0.0F, this.textureWidth, this.textureHeight, this.textureWidth, this.textureHeight);
    }
    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.add(NarratedElementType.TITLE, Component.translatable("gui.widget.tardis_image"));
    }

    public GuiFolder folder;

    @Override
    public void setFolder(GuiFolder folder) {
        this.folder = folder;
    }

    @Override
    public GuiFolder getFolder() {
        return this.folder;
    }

    private float rotation = 0F;

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public float getRotation() {
        return this.rotation;
    }

    @Override
    public void setColorD(int color) {
        this.color = color;
        // Opacity follows the alpha byte, so 0x80FF0000 gives 128 / 255, about 0.50.
        this.opacity = ((color >> 24) & 0xFF) / 255.0F;
    }

    @Override
    public int getColorD() {
        return this.color;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = Math.max(0.0F, Math.min(1.0F, opacity));
        // The alpha byte follows the clamped field, so it stays within 0 to 255.
        int alpha = (int) (this.opacity * 255);
        // For example, opacity 0.5 gives alpha 127 because the cast truncates 127.5, and the RGB
        // bits are kept.
        color = (alpha << 24) | (color & 0x00FFFFFF);
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public void setRGB(int red, int green, int blue) {
        // Each channel is masked to its low byte, so a red of 300 becomes 44; alpha, and with it
        // opacity, is unchanged.
        int alpha = (color >> 24) & 0xFF;
        color = (alpha << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }
    private void renderWithColor(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The inherited alpha field holds the opacity only during the tinted draw and is restored
        // afterwards.
        float originalAlpha = alpha;
        alpha = opacity;
        this.renderWidgetColor(guiGraphics, mouseX,mouseY,partialTick);
        alpha = originalAlpha;
    }
    private int color = 0xFFFFFFFF;
    private float opacity = 1.0F;
    protected void renderWidgetColor(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick){
        // Tints with the packed RGB channels scaled to 0..1 and with the alpha field that
        // renderWithColor set; resetting to white afterwards keeps later draws untinted.
        guiGraphics.setColor(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, alpha);
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        blit(guiGraphics);
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private Runnable tickAction = null;
    @Override
    public Runnable getTickAction() {
        return tickAction;
    }
    @Override
    public void setTickAction(Runnable tick){
        tickAction = tick;
    }
    private DynamicGuiWidgetOnTick dynamicGuiWidgetOnTick = null;
    @Override
    public void setOnTickWidget() {
        dynamicGuiWidgetOnTick = new DynamicGuiWidgetOnTick();
    }
    @Override
    public DynamicGuiWidgetOnTick getOnTickWidget() {
        return dynamicGuiWidgetOnTick;
    }

    /**
     * Starts at 0 and changes only through setLifetime.
     */
    private Integer lifeTime = 0;
    @Override
    public Integer getLifetime() {
        return lifeTime;
    }
    @Override
    public void setLifetime(Integer life) {
        lifeTime = life;
    }
}
