/*
 * Adds rotation, opacity, folder membership, a tick action and a lifetime to the vanilla Button,
 * which still handles pressing, narration and the drawing itself. renderWidget runs the tick
 * action, then calls super.renderWidget either directly or inside the rotation from
 * DynamicGui.renderRotZ. In custom-color mode the only change is that the inherited alpha is
 * replaced by opacity for the draw. The RGB part of color is stored and returned but not read by
 * this class's rendering.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class RotatableButton extends Button implements DynamicGuiWidget {
    public RotatableButton(int pX, int pY, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, CreateNarration pCreateNarration) {
        super(pX, pY, pWidth, pHeight, pMessage, pOnPress, pCreateNarration);
        // Creates the tick helper at construction so getOnTickWidget never starts out null for
        // this widget.
        setOnTickWidget();
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        executeTickAction();
        if(isRotated())
        {
            // The popPose after this branch undoes the pose change made for the rotation, so the
            // two calls must stay paired.
            DynamicGui.renderRotZ(guiGraphics, getX(), getY(), rotation, getWidth(), getHeight());
            if(isCustomColor()) {
                renderWithColor(guiGraphics, mouseX, mouseY, partialTicks);
            }
            else {
                super.renderWidget(guiGraphics, mouseX, mouseY, partialTicks);
            }
            guiGraphics.pose().popPose();
        }
        else
        {
            if(isCustomColor()) {
                renderWithColor(guiGraphics, mouseX, mouseY, partialTicks);
            }
            else {
                super.renderWidget(guiGraphics, mouseX, mouseY, partialTicks);
            }
        }
    }

    public GuiFolder folder;

    @Override
    public void setFolder(GuiFolder f) {
        folder = f;
    }

    @Override
    public GuiFolder getFolder() {
        return folder;
    }

    private float rotation = 0;

    @Override
    public void setRotation(float r)
    {
        rotation = r;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setColorD(int color) {
        this.color = color;
        // The top byte sets opacity, e.g. 0xFF000000 gives 1.0 and 0x00000000 gives 0.0.
        opacity = ((color >> 24) & 0xFF) / 255f;
    }

    @Override
    public int getColorD() {
        return color;
    }

    @Override
    public void setOpacity(float opacity) {
        // Out-of-range values are clamped first, so 1.5 becomes 1 and is written into color as
        // alpha 255.
        this.opacity = Math.max(0, Math.min(1, opacity));
        int alpha = (int) (this.opacity * 255f);
        color = (alpha << 24) | (color & 0xFFFFFF);
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public void setRGB(int r, int g, int b) {
        int previousA = (color >> 24) & 0xFF;
        // Only RGB changes here; the alpha byte, and so opacity, is kept.
        color = (previousA << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    private void renderWithColor(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        float alpha0 = alpha;
        alpha = opacity;
        // Swapping alpha around the super call applies opacity to this draw only; restoring it
        // afterwards keeps the value the widget had before.
        super.renderWidget(guiGraphics, mouseX, mouseY, partialTicks);
        alpha = alpha0;
    }

    private int color = 0xFFFFFFFF;
    private float opacity = 1f;

    private Runnable tickAction = null;

    @Override
    public Runnable getTickAction() {
        return tickAction;
    }

    @Override
    public void setTickAction(Runnable tick) {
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
     * Starts at 0 and is only changed through setLifetime.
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
