/*
 * Provides a clickable widget that draws its own texture and centered text instead of the vanilla
 * button look. The texture is picked from an idle or active resource by active and hover state,
 * and the text scales with the widget relative to its construction size. Each frame renderWidget
 * runs the tick action, stops if invisible, fires hover or unhover callbacks on transitions, then
 * draws either plainly or inside the rotation set up by DynamicGui.renderRotZ. The color setters
 * keep the alpha byte of color and the opacity float in step, and opacity drives the alpha used on
 * the custom-color path. Presses go to a replaceable OnPress callback.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;

import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class RotatableAbstractButton extends AbstractButton implements DynamicGuiWidget {
    public ResourceLocation activeTexture, idleTexture;
    protected OnPress onPress;
    private final Font font;
    private boolean invisible = false;
    /**
     * Size at construction; renderString divides the current width and height by these to get the
     * text scale, so they must stay fixed when the widget is resized.
     */
    private Float scaleX0, scaleY0;

    public RotatableAbstractButton(int pX, int pY, int pW, int pH, Component pMessage, OnPress onPress, Font font) {
        super(pX, pY, pW, pH, pMessage);
        scaleX0 = Float.valueOf(pW);
        scaleY0 = Float.valueOf(pH);
        this.onPress = onPress;
        this.font = font;
        // Creates the tick helper up front so getOnTickWidget returns a live object from the
        // start.
        setOnTickWidget();
    }

    public void setText(String text)
    {
        setMessage(Component.literal(text));
    }

    /**
     * Adapts a plain Runnable to OnPress, ignoring the button argument, and replaces any earlier
     * callback.
     */
    public void setOnPress(Runnable run)
    {
        this.onPress = (button) -> {
          run.run();
        };
    }

    /**
     * An inactive button shows idleTexture even while hovered; an active one switches to
     * activeTexture while hovered or focused. Either field is null until assigned.
     */
    private ResourceLocation getTexture() {
        if (!isActive())
            return idleTexture;

        if (isHoveredOrFocused())
            return activeTexture;
        else
            return idleTexture;
    }

    @Override
    public void onPress(){
        this.onPress.onPress(this);
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        executeTickAction();
        // The tick action above still runs while invisible, so timed logic keeps going; returning
        // here also skips the hover callbacks.
        if(isInvisible()) return;
        hoveredRunnable();
        if(isRotated())
        {
            // The popPose at the end of this branch undoes the pose change made for the rotation,
            // so the two must stay paired.
            DynamicGui.renderRotZ(guiGraphics, getX(), getY(), rotation, getWidth(), getHeight());
            if(isCustomColor()) {
                renderWithColor(guiGraphics, mouseX, mouseY, partialTicks);
            } else{
                customTexture(guiGraphics);
                // The offsets passed here do not move the text, because renderString computes its
                // own centered position from getX, getY and the size.
                renderString(guiGraphics, font, getWidth() / 2, getHeight() / 2);
            }
            guiGraphics.pose().popPose();
        }
        else
        {
            if(isCustomColor()) {
                renderWithColor(guiGraphics, mouseX, mouseY, partialTicks);
            } else {
                customTexture(guiGraphics);
                renderString(guiGraphics, font, getWidth() / 2, getHeight() / 2);
            }
        }
    }

    /**
     * Hover state seen on the previous frame, compared against isHovered to detect transitions.
     */
    private boolean wasHovered = false;
    private Runnable hoverAction = null;
    private Runnable unHoverAction = null;
    public GuiFolder folder;

    public void setHoverAction(Runnable run)
    {
        hoverAction = run;
    }

    public void setUnHoverAction(Runnable run)
    {
        unHoverAction = run;
    }

    private void hoveredRunnable()
    {
        // While inactive no transition is recorded, so a hover change made meanwhile fires its
        // callback on the first frame after reactivation.
        if(!active) return;

        boolean tempHovered = isHovered;

        // Callbacks fire once per change, not on every frame the pointer stays over the button.
        if(wasHovered == tempHovered) return;

        if(tempHovered)
        {
            if(!Objects.isNull(hoverAction))
                hoverAction.run();
        } else
        {
            if(!Objects.isNull(unHoverAction))
                unHoverAction.run();
        }

        wasHovered = tempHovered;
    }

    private void customTexture(GuiGraphics guiGraphics)
    {
        // Treats the texture as exactly width by height and draws all of it once over the widget
        // area.
        guiGraphics.blit(getTexture(), getX(), getY(), 0, 0, width, height, width, height);
    }

    private void hideTexture(GuiGraphics guiGraphics)
    {
        guiGraphics.blit(getTexture(), getX(), getY(), 0, 0, 0, 0, 0, 0);
    }

    protected void renderString(GuiGraphics guiGraphics, Font font, int posX, int posY) {
        Component component = getMessage();
        if(Objects.isNull(component)) return;
        float scaleXStr = 1f;

        // Skips drawing when NumberUtils.is0 reports the widget area as zero.
        if(NumberUtils.is0(width * height)) return;

        // Text is scaled along with the widget relative to its initial size
        float scaleX = width/scaleX0;
        float scaleY = height/scaleY0;

        // Example with scale 2, getX() = 10 and a 50-wide string: 10 + (200 - 100) / 2 = 60 on
        // screen.
        float tempPosX = getX() + (width - font.width(component) * scaleX) / 2f;
        float tempPosY = getY() + (height - 8 * (scaleY)) / 2f;

        guiGraphics.pose().pushPose();
        // The scaled pose multiplies coordinates, so the positions are divided by the same factors
        // below; the 60 above becomes 30 and is drawn back at 60. The z factor stays 1.
        guiGraphics.pose().scale(scaleX, scaleY, scaleXStr);
        tempPosX = tempPosX/scaleX;
        tempPosY = tempPosY/scaleY;
        guiGraphics.drawString(font, component, (int)(tempPosX), (int)(tempPosY), getFGColor(), true);
        guiGraphics.pose().popPose();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput pNarrationElementOutput) {
        pNarrationElementOutput.add(NarratedElementType.TITLE, createNarrationMessage());
        // The usage hint is only narrated for an active button; an inactive one narrates just its
        // title.
        if (active) {
            if (isFocused()) {
                pNarrationElementOutput.add(NarratedElementType.USAGE, Component.translatable("narration.button.usage.focused"));
            } else {
                pNarrationElementOutput.add(NarratedElementType.USAGE, Component.translatable("narration.button.usage.hovered"));
            }
        }
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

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
        // Derives opacity from the top byte, e.g. 0x80FF0000 gives 128 / 255 ≈ 0.502.
        opacity = ((color >> 24) & 0xFF) / 255f;
    }

    @Override
    public int getColorD() {
        return color;
    }

    @Override
    public void setOpacity(float opacity) {
        // Clamps to [0, 1] and writes the alpha byte back, e.g. 0.5 gives (int) 127.5 = 127, so
        // color becomes 0x7F______ with RGB unchanged.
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
        // Keeps the current alpha and masks each channel to 8 bits, so r = 300 is stored as 300 &
        // 0xFF = 44.
        color = (previousA << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    private void renderWithColor(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        // Swaps the inherited alpha for opacity only during the draw, then restores it so anything
        // else reading alpha sees the previous value.
        float alpha0 = alpha;
        alpha = opacity;
        renderWidgetColor(guiGraphics, mouseX, mouseY, partialTicks);
        alpha = alpha0;
    }

    private int color = 0xFFFFFFFF;
    private float opacity = 1f;

    protected void renderWidgetColor(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The tint is reset to opaque white afterwards so it does not carry over to later draws.
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, this.alpha);
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        customTexture(guiGraphics);
        // The mouse coordinates only fill renderString's position parameters, which it does not
        // use for placement.
        renderString(guiGraphics, font, mouseX, mouseY);
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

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

    @FunctionalInterface
    public interface OnPress {
        void onPress(RotatableAbstractButton button);
    }
}
