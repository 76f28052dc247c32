/*
 * Draws a text component centred in its rectangle, optionally rotated, and scales the text by the
 * ratio of the widget's current size to the size it was created with. Like the image widget, it
 * calls executeTickAction before drawing. It holds folder, rotation, a packed ARGB colour with a
 * mirrored opacity, the tick action, the on-tick helper and the lifetime for DynamicGuiWidget.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractStringWidget;
import net.minecraft.network.chat.Component;

public class RotatableText extends AbstractStringWidget implements DynamicGuiWidget {
    /**
     * These hold the width and height at construction, so the text starts at scale 1.
     */
    private Float scaleX0;
    private Float scaleY0;

    public RotatableText(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message, font);
        this.scaleX0 = 1f*width;
        this.scaleY0 = 1f*height;
        this.active = false;
        setOnTickWidget();
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        executeTickAction();
        if (isRotated()) {
            // Paired with the popPose below, so the rotation transform applies only to this text.
            DynamicGui.renderRotZ(guiGraphics, this.getX(), this.getY(), getRotation(), this.getWidth(), this.getHeight());
            renderString(guiGraphics);
            guiGraphics.pose().popPose();
        } else
            renderString(guiGraphics);
    }

    protected void renderString(GuiGraphics guiGraphics){
        Font font = this.getFont();
        Component message = this.getMessage();
        if(message != null) {
            float scale = 1f;
            // Returns early when the current area or the construction-time area is zero, because
            // dividing by a zero base size would give an undefined scale.
            if(NumberUtils.is0(width*height) || scaleX0 * scaleY0 == 0)return;
            // For example, a widget created 100 wide and resized to 200 gives scaleX 2.
            float scaleX = width / scaleX0;
            float scaleY = height / scaleY0;
            // The text is treated as 8 pixels tall before scaling.
            float pixelHeight = 8f * scaleY;

            guiGraphics.pose().pushPose();
            guiGraphics.pose().scale(scaleX, scaleY, scale);

            // The scaled width is used to centre the text in unscaled screen coordinates.
            float totalWidth = font.width(message) * scaleX;
            float xCoord;
            float xCenter = this.getX() + (width - totalWidth) / 2.0F;
            float yCoord;

            // The centre is found in screen space and divided by the scale because the pose is
            // scaled; x 10, width 200 and text 50 wide at scale 2 give a centre of 10 + (200 -
            // 100) / 2 = 60, drawn at 30.
            xCoord = ((int) xCenter)/scaleX;

            yCoord = (this.getY() + (this.height - pixelHeight) / 2.0F)/scaleY; // Центрируем по высоте

            // The packed ARGB colour is passed as it is, so the opacity reaches the text through
            // its alpha byte.
            guiGraphics.drawString(font, message, (int)xCoord, (int)yCoord, this.getColorD());

            guiGraphics.pose().popPose();
        }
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
        this.opacity = ((color >> 24) & 0xFF) / 255.0F;
    }

    @Override
    public int getColorD() {
        return this.color;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = Math.max(0.0F, Math.min(1.0F, opacity));
        // As in the image widget, the clamped value sets the alpha byte.
        int alpha = (int) (this.opacity * 255);
        // For example, opacity 0.25 gives alpha 63, and the RGB bits stay as they were.
        color = (alpha << 24) | (color & 0x00FFFFFF);
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public void setRGB(int red, int green, int blue) {
        // Masks each channel to one byte and keeps the current alpha, and with it the opacity.
        int alpha = (color >> 24) & 0xFF;
        color = (alpha << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }
    private int color = 0xFFFFFFFF;
    private float opacity = 1.0F;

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
