/*
 * Adds rotation, opacity, folder, tick and lifetime hooks to the vanilla EditBox, plus callbacks
 * that fire when the text switches between empty and non-empty. Each frame runs the tick action,
 * then draws the box, rotated through DynamicGui.renderRotZ when needed and tinted by opacity in
 * custom-color mode. After drawing it sets the text color and checks for an emptiness change.
 * Because these steps run after the draw, a new text color shows from the next frame, and a
 * callback fires at most one frame after the text changes.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class RotatableEditBox extends EditBox implements DynamicGuiWidget {

    /**
     * Starts true to match a new, empty box, so the first typed character fires the non-empty
     * callback.
     */
    private Boolean wasEmpty = true;
    private Runnable empty = null;
    private Runnable nonEmpty = null;
    private Float scaleX0, scaleY0;

    public RotatableEditBox(Font font, int x, int y, int w, int h, Component hint)
    {
        // The message is left empty and the hint is set separately through setHint.
        super(font, x, y, w, h, Component.empty());
        scaleX0 = Float.valueOf(w);
        scaleY0 = Float.valueOf(h);
        setHint(hint);
        setOnTickWidget();
    }

    public Boolean isValueEmpty()
    {
        return this.getValue().isEmpty();
    }

    public void setEmptyRun(Runnable run)
    {
        empty = run;
    }

    public void setNonEmptyRun(Runnable run)
    {
        nonEmpty = run;
    }

    public Boolean isOnChangeAction()
    {
        // True once either callback is set; OnChangeCheck does nothing until then.
        return empty != null || nonEmpty != null;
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
        // These run after the draw, so the text color chosen here is only used from the next
        // frame.
        renderString(guiGraphics);
        OnChangeCheck();
    }

    private void renderString(GuiGraphics guiGraphics) {
        // Empty text gets 0x80FFFFFF and any other text gets 0xFFFFFFFF; the two colors share RGB
        // and differ only in the top byte.
        if(isValueEmpty())
            setTextColor(0x80FFFFFF);
        else
            setTextColor(0xFFFFFFFF);
    }
    // Fires the empty/non-empty callbacks when the emptiness of the text changes
    private void OnChangeCheck()
    {
        // Returning here leaves wasEmpty untouched, so a callback added later compares against the
        // last state recorded while a callback was set.
        if(!isOnChangeAction())
            return;
        Boolean textEmpty = isValueEmpty();

        // Both values are autoboxed through Boolean.valueOf, which returns the shared TRUE and
        // FALSE instances, so this reference comparison acts as a value comparison.
        if(wasEmpty != textEmpty)
        {
            if(textEmpty && empty != null)
                onEmptyValue();
            else if(!textEmpty && nonEmpty != null)
                onFullValue();
            // Updated even when the callback for that direction is null, so each transition is
            // handled once and is not replayed if a callback is added later.
            wasEmpty = textEmpty;
        }
    }

    private void onEmptyValue()
    {
        empty.run();
    }

    private void onFullValue()
    {
        nonEmpty.run();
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
        opacity = ((color >> 24) & 0xFF) / 255f;
    }

    @Override
    public int getColorD() {
        return color;
    }

    @Override
    public void setOpacity(float opacity) {
        // Clamps to [0, 1] before storing, e.g. -0.2 becomes 0 and writes alpha 0 into color.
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
        // Keeps the current alpha byte and masks each channel to 8 bits, so opacity is unchanged.
        color = (previousA << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    private void renderWithColor(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        float alpha0 = alpha;
        // Opacity replaces the inherited alpha only during the draw, and the old value is restored
        // afterwards.
        alpha = opacity;
        renderWidgetColor(guiGraphics, mouseX, mouseY, partialTicks);
        alpha = alpha0;
    }

    private int color = 0xFFFFFFFF;
    private float opacity = 1;

    protected void renderWidgetColor(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The tint is set before the vanilla draw and reset to opaque white afterwards so it does
        // not affect later widgets.
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, this.alpha);
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        super.renderWidget(guiGraphics, mouseX, mouseY, partialTicks);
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
}
