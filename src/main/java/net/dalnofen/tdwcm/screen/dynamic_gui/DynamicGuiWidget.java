package net.dalnofen.tdwcm.screen.dynamic_gui;

public interface DynamicGuiWidget {

    /**
     * Sets the folder associated with this widget.
     *
     * @param folder The GuiFolder to associate with this widget.
     */
    void setFolder(GuiFolder folder);

    /**
     * Gets the folder associated with this widget.
     *
     * @return The GuiFolder associated with this widget.
     */
    GuiFolder getFolder();

    void setRotation(float rotation);

    float getRotation();

    /**
     * Any non-zero angle counts as rotated, including 360.
     */
    default boolean isRotated() {
        // Default implementation, can be overridden by implementing classes if needed
        return getRotation() != 0;
    }

    void setColorD(int color);

    int getColorD();

    void setOpacity(float opacity);

    float getOpacity();

    void setRGB(int r, int g, int b);

    default boolean isCustomColor() {
        // Default implementation, can be overridden by implementing classes if needed
        return getColorD() != 0xFFFFFFFF || getOpacity() != 1.0f;
    }

    void setOnTickWidget();

    DynamicGuiWidgetOnTick getOnTickWidget();

    Runnable getTickAction();

    void setTickAction(Runnable tickAction);

    default void executeTickAction() {
        DynamicGuiWidgetOnTick executor = getOnTickWidget();
        // Throws if getOnTickWidget returns null. Implementations must create the executor with
        // setOnTickWidget first.
        executor.run(this, getTickAction()); // Pass self to the tick runnable
    }

    default void tick() {
    }

    default void addLifeTime() {
        // Throws if the lifetime was never set, because a null Integer cannot be unboxed.
        Integer lifetime = getLifetime();
        setLifetime(lifetime + 1);
    }

    Integer getLifetime();

    void setLifetime(Integer lifetime);
}
