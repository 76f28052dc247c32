/*
 * Arranges client GUI widgets in a tree of folders, each holding a local transform (position,
 * offset, rotation, scale, ARGB color, opacity) and a world transform derived from it. Every
 * setter changes local state and then calls updateWorldTransform. That method combines the
 * parent's world values with the local ones, repositions and resizes each widget (and for a
 * DynamicGuiWidget also sets color, opacity and rotation), and then recurses into subfolders.
 * Widgets are always placed from the position and size captured when they were added, so
 * transforms never build up on the widgets themselves. Visibility and the active flag are switched
 * across the whole subtree.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;

public class GuiFolder {
    /**
     * Counter shared by every instance; each constructor call takes its current value as the id
     * and then increments it.
     */
    private static int nextUniqueId = 0;

    private final String name;
    private final int uniqueId;
    /**
     * Holds only this folder's own widgets; widgets of subfolders are reached through
     * getAllWidgetsRecursive.
     */
    private final List<AbstractWidget> widgets = new CopyOnWriteArrayList<>();
    private final List<GuiFolder> subFolders = new CopyOnWriteArrayList<>();
    /**
     * Assigned only by addSubFolder; a root folder keeps null, and updateWorldTransform then
     * copies local values straight into the world fields.
     */
    private GuiFolder parentFolder;

    /**
     * Local values are relative to the parent folder's world transform; only the world fields
     * below are used to place widgets.
     */
    private int localX = 0;
    private int localY = 0;
    private int localOffsetX = 0;
    private int localOffsetY = 0;
    private float localRotation = 0;
    private float localScaleX = 1;
    private float localScaleY = 1;
    /**
     * Packed ARGB with alpha in the top byte; opacity is kept separately and is never folded into
     * this alpha.
     */
    private int localColor = 0xFFFFFFFF;
    private float localOpacity = 1;

    /**
     * Cached result of the last updateWorldTransform; it goes stale if local fields change without
     * that call.
     */
    private int worldX = 0;
    private int worldY = 0;
    private int worldOffsetX = 0;
    private int worldOffsetY = 0;
    private float worldRotation = 0;
    private float worldScaleX = 1;
    private float worldScaleY = 1;
    private int worldColor = 0xFFFFFFFF;
    private float worldOpacity = 1;

    /**
     * Keyed by widget instance; the entry is written in addWidget and read on every transform
     * pass.
     */
    private final Map<AbstractWidget, OriginalPosition> originalPositions = new ConcurrentHashMap<>();

    public GuiFolder(String name) {
        this.name = name;
        // Once the counter reaches Integer.MAX_VALUE it restarts at 0, so ids can repeat after the
        // wrap.
        if (nextUniqueId >= Integer.MAX_VALUE) nextUniqueId = 0;
        this.uniqueId = nextUniqueId++;
    }

    public DynamicGui getScreen() {
        // The cast throws ClassCastException when the current screen is not a DynamicGui; a null
        // screen is returned as null.
        return (DynamicGui) Minecraft.getInstance().screen;
    }

    public void addWidget(AbstractWidget widget) {
        widgets.add(widget);
        if(widget instanceof DynamicGuiWidget dynamicGuiWidget) {
            dynamicGuiWidget.setFolder(this);
        }
        // The widget's current bounds must be stored before the transform is applied, because
        // applyWorldTransformToWidget returns without doing anything when no entry exists.
        originalPositions.put(widget, new OriginalPosition(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight()));
        applyWorldTransformToWidget(widget);
    }

    public void disableWidgets(){
        for(AbstractWidget widget : getAllWidgetsRecursive()){
            widget.active = false;
        }
    }
    public void enableWidgets(){
        for(AbstractWidget widget : getAllWidgetsRecursive()){
            // Only AbstractButton widgets are made active again; other widgets stay as
            // disableWidgets left them.
            if(widget instanceof AbstractButton button)
                button.active = true;
        }
    }

    public void removeFolder(){
        if(Objects.isNull(parentFolder)) return;
        // Detaches this folder only from the parent's list; a folder without a parent is left
        // unchanged.
        this.parentFolder.subFolders.remove(this);
    }

    public void tick() {

    }

    public void addSubFolder(GuiFolder folder) {
        // The parent must be set before the update, otherwise the child would compute its world
        // values as a root.
        folder.parentFolder = this;
        this.subFolders.add(folder);
        folder.updateWorldTransform();
    }

    // Модификация основного преобразования
    public void move(int deltaX, int deltaY) {
        this.localX += deltaX;
        this.localY += deltaY;
        updateWorldTransform();
    }

    public void rotate(float deltaRotation) {
        this.localRotation += deltaRotation;

        while (this.localRotation >= 360) this.localRotation -= 360;
        while (this.localRotation < 0) this.localRotation += 360;

        updateWorldTransform();
    }

    public void scale(float deltaScaleX, float deltaScaleY) {
        // Scaling multiplies rather than adds, so scale(2, 2) called twice leaves a local scale of
        // 4.
        this.localScaleX *= deltaScaleX;
        this.localScaleY *= deltaScaleY;

        updateWorldTransform();
    }

    public void offset(int deltaOffsetX, int deltaOffsetY) {
        this.localOffsetX += deltaOffsetX;
        this.localOffsetY += deltaOffsetY;

        updateWorldTransform();
    }

    public void setPosition(int x, int y) {
        this.localX = x;
        this.localY = y;

        updateWorldTransform();
    }

    public void setRotation(float rotation) {
        // Stores the angle as given, without the wrap into [0, 360) that rotate applies.
        this.localRotation = rotation;

        updateWorldTransform();
    }

    public void setScale(float scaleX, float scaleY) {
        this.localScaleX = scaleX;
        this.localScaleY = scaleY;

        updateWorldTransform();
    }

    public void setOffset(int offsetX, int offsetY) {
        this.localOffsetX = offsetX;
        this.localOffsetY = offsetY;

        updateWorldTransform();
    }

    public void resetTransform() {
        this.localX = 0;
        this.localY = 0;
        this.localOffsetX = 0;
        this.localOffsetY = 0;
        this.localRotation = 0;
        this.localScaleX = 1;
        this.localScaleY = 1;

        this.localColor = 0xFFFFFFFF;
        this.localOpacity = 1;

        updateWorldTransform();
    }

    public void setColor(int color) {
        this.localColor = color;
        updateWorldTransform();
    }

    public void setOpacity(float opacity) {
        // Clamped to [0, 1]; fade applies the same clamp after adding its delta.
        this.localOpacity = Math.max(0, Math.min(1, opacity));
        updateWorldTransform();
    }

    public void setRGB(int r, int g, int b) {
        // Keeps the current alpha byte and masks each channel to 8 bits, so r = 300 is stored as
        // 300 & 0xFF = 44.
        int a = (localColor >> 24) & 0xFF;
        this.localColor = (a << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
        updateWorldTransform();
    }

    public void fade(float deltaOpacity) {
        this.localOpacity = Math.max(0, Math.min(1, this.localOpacity + deltaOpacity));
        updateWorldTransform();
    }

    public void tint(int tintColor, float intensity) {
        int r1 = (this.localColor >> 16) & 0xFF;
        int g1 = (this.localColor >> 8) & 0xFF;
        int b1 = this.localColor & 0xFF;
        int a1 = (this.localColor >> 24) & 0xFF;

        int r2 = (tintColor >> 16) & 0xFF;
        int g2 = (tintColor >> 8) & 0xFF;
        int b2 = tintColor & 0xFF;

        // Linear mix per channel, with alpha kept. For example, white mixed with tint 0xFF0000 at
        // intensity 0.5 gives r = 255 and g = b = (int)127.5 = 127.
        int r = (int)(r1 * (1 - intensity) + r2 * intensity);
        int g = (int)(g1 * (1 - intensity) + g2 * intensity);
        int b = (int)(b1 * (1 - intensity) + b2 * intensity);

        this.localColor = (a1 << 24) | (r << 16) | (g << 8) | b;
        updateWorldTransform();
    }

    public void resetColor() {
        this.localColor = 0xFFFFFFFF;
        this.localOpacity = 1;
        updateWorldTransform();
    }

    /**
     * Own widgets come first, then each subfolder's widgets depth-first; a new list is built on
     * every call.
     */
    public List<AbstractWidget> getAllWidgetsRecursive() {
        List<AbstractWidget> allWidgets = new ArrayList<>();
        allWidgets.addAll(widgets);

        for (GuiFolder subFolder : subFolders) {
            allWidgets.addAll(subFolder.getAllWidgetsRecursive());
        }

        return allWidgets;
    }

    /**
     * Recomputes this folder's world values from its parent's cached world values, then pushes
     * them to its widgets and, recursively, to all subfolders. The parent's world values must
     * already be current.
     */
    private void updateWorldTransform() {
        if (parentFolder != null) {
            int parentX = parentFolder.worldX;
            int parentY = parentFolder.worldY;
            int parentOffsetX = parentFolder.worldOffsetX;
            int parentOffsetY = parentFolder.worldOffsetY;
            float parentRotation = parentFolder.worldRotation;
            float parentScaleX = parentFolder.worldScaleX;
            float parentScaleY = parentFolder.worldScaleY;
            int parentColor = parentFolder.worldColor;
            float parentOpacity = parentFolder.worldOpacity;

            // The child's local position is scaled and rotated by the parent. For example, parent
            // at (100, 50) with scale 2 and rotation 90, and local (10, 0): scaled (20, 0),
            // rotated (≈0, 20), world (100, 70).
            float scaledLocalX = localX * parentScaleX;
            float scaledLocalY = localY * parentScaleY;

            double rad = Math.toRadians(parentRotation);
            float rotatedX = (float)(scaledLocalX * Math.cos(rad) - scaledLocalY * Math.sin(rad));
            float rotatedY = (float)(scaledLocalX * Math.sin(rad) + scaledLocalY * Math.cos(rad));

            worldX = parentX + (int)rotatedX;
            worldY = parentY + (int)rotatedY;

            // Offsets are simply summed down the tree; they are neither scaled nor rotated.
            worldOffsetX = parentOffsetX + localOffsetX;
            worldOffsetY = parentOffsetY + localOffsetY;

            worldRotation = parentRotation + localRotation;

            worldScaleX = parentScaleX * localScaleX;
            worldScaleY = parentScaleY * localScaleY;

            int parentR = (parentColor >> 16) & 0xFF;
            int parentG = (parentColor >> 8) & 0xFF;
            int parentB = parentColor & 0xFF;
            int parentA = (parentColor >> 24) & 0xFF;

            int localR = (localColor >> 16) & 0xFF;
            int localG = (localColor >> 8) & 0xFF;
            int localB = localColor & 0xFF;
            int localA = (localColor >> 24) & 0xFF;

            // Channels multiply as fractions of 255, with integer division truncating. For
            // example, parent 0xFF808080 with local 0xFFFF0000 gives R = 128*255/255 = 128 and G =
            // B = 0, so the result is 0xFF800000.
            int blendedA = (int)((parentA / 255f) * (localA / 255f) * 255);
            int blendedR = (parentR * localR) / 255;
            int blendedG = (parentG * localG) / 255;
            int blendedB = (parentB * localB) / 255;

            worldColor = (blendedA << 24) | (blendedR << 16) | (blendedG << 8) | blendedB;
            // Opacity multiplies independently of the color alpha; for example, 0.5 * 0.5 gives
            // 0.25.
            worldOpacity = parentOpacity * localOpacity;
        } else {
            worldX = localX;
            worldY = localY;
            worldOffsetX = localOffsetX;
            worldOffsetY = localOffsetY;
            worldRotation = localRotation;
            worldScaleX = localScaleX;
            worldScaleY = localScaleY;
            worldColor = localColor;
            worldOpacity = localOpacity;
        }

        // Widgets are placed with this folder's new world values before the subfolders are
        // updated, and each subfolder then reads them as its parent values.
        for (AbstractWidget widget : widgets) {
            applyWorldTransformToWidget(widget);
        }

        for (GuiFolder subFolder : subFolders) {
            subFolder.updateWorldTransform();
        }
    }

    /**
     * Places a widget from the bounds captured in addWidget. The stored corner is treated as
     * relative to the folder origin: it is scaled, the widget's center is rotated about that
     * origin, and the top-left is rebuilt from the rotated center, so the box stays axis-aligned
     * while a DynamicGuiWidget receives the angle.
     */
    private void applyWorldTransformToWidget(AbstractWidget widget) {
        OriginalPosition original = originalPositions.get(widget);
        if (original == null) {
            return; // Если виджет еще не добавлен в карту
        }

        // Вычисляем смещение от центра виджета (используем исходную позицию)
        float widgetLocalX = original.x;
        float widgetLocalY = original.y;

        float scaledWidgetX = widgetLocalX * worldScaleX;
        float scaledWidgetY = widgetLocalY * worldScaleY;

        // Width and height are truncated to int, so a width of 15 at scale 1.5 becomes 22.
        int transformedWidth = (int)(original.width * worldScaleX);
        int transformedHeight = (int)(original.height * worldScaleY);

        // Worked case: bounds (10, 0, 20x10) at scale 1 and rotation 90 give center (20, 5),
        // rotated center (-5, 20) and top-left (-15, 15).
        float scaledCenterX = scaledWidgetX + transformedWidth / 2.0f;
        float scaledCenterY = scaledWidgetY + transformedHeight / 2.0f;

        double rad = Math.toRadians(worldRotation);
        float rotatedCenterX = (float)(scaledCenterX * Math.cos(rad) - scaledCenterY * Math.sin(rad));
        float rotatedCenterY = (float)(scaledCenterX * Math.sin(rad) + scaledCenterY * Math.cos(rad));

        float rotatedWidgetX = rotatedCenterX - transformedWidth / 2.0f;
        float rotatedWidgetY = rotatedCenterY - transformedHeight / 2.0f;

        // The world offset is added after rotation, so it always shifts along screen axes.
        int transformedX = worldX + (int)rotatedWidgetX + worldOffsetX;
        int transformedY = worldY + (int)rotatedWidgetY + worldOffsetY;

        if (widget instanceof DynamicGuiWidget colorizable) {
            colorizable.setColorD(worldColor);
            colorizable.setOpacity(worldOpacity);
        }

        widget.setPosition(transformedX, transformedY);
        widget.setSize(transformedWidth, transformedHeight);

        if (widget instanceof DynamicGuiWidget rotatable) {
            rotatable.setRotation(worldRotation);
        }
    }
    public void forceUpdateWorldTransform() {
        updateWorldTransform();
    }

    public void show() {
        // Works on snapshots taken at entry, so widgets or folders added during the walk are not
        // visited.
        List<AbstractWidget> widgetsCopy = new ArrayList<>(widgets);
        List<GuiFolder> foldersCopy = new ArrayList<>(subFolders);

        widgetsCopy.forEach(widget -> widget.visible = true);
        foldersCopy.forEach(GuiFolder::show);
    }

    public void showWithParents() {
        // Сначала показываем все родительские папки
        if (this.parentFolder != null) {
            // Each ancestor's show() makes that ancestor's entire subtree visible, so sibling
            // folders become visible as well, and this subtree is already visible before the
            // show() call below.
            this.parentFolder.showWithParents();
        }

        // Затем показываем текущую папку
        show();
    }

    public void hide() {
        List<AbstractWidget> widgetsCopy = new ArrayList<>(widgets);
        List<GuiFolder> foldersCopy = new ArrayList<>(subFolders);

        widgetsCopy.forEach(widget -> widget.visible = false);
        foldersCopy.forEach(GuiFolder::hide);
    }

    public int getLocalX() { return localX; }
    public int getLocalY() { return localY; }
    public int getLocalOffsetX() { return localOffsetX; }
    public int getLocalOffsetY() { return localOffsetY; }
    public float getLocalRotation() { return localRotation; }
    public float getLocalScaleX() { return localScaleX; }
    public float getLocalScaleY() { return localScaleY; }
    public int getLocalColor() { return localColor; }
    public float getLocalOpacity() { return localOpacity; }

    public int getWorldX() { return worldX; }
    public int getWorldY() { return worldY; }
    public int getWorldOffsetX() { return worldOffsetX; }
    public int getWorldOffsetY() { return worldOffsetY; }
    public float getWorldRotation() { return worldRotation; }
    public float getWorldScaleX() { return worldScaleX; }
    public float getWorldScaleY() { return worldScaleY; }
    public int getWorldColor() { return worldColor; }
    public float getWorldOpacity() { return worldOpacity; }

    public int getRed() { return (worldColor >> 16) & 0xFF; }
    public int getGreen() { return (worldColor >> 8) & 0xFF; }
    public int getBlue() { return worldColor & 0xFF; }
    public int getAlpha() { return (worldColor >> 24) & 0xFF; }

    public String getName() { return name; }

    public int getUniqueId() { return uniqueId; }

    /**
     * Returns the backing list itself; a folder added through it gets no parent and no transform
     * update, unlike with addSubFolder.
     */
    public List<GuiFolder> getSubFolders() { return subFolders; }
    public GuiFolder getParentFolder() { return parentFolder; }

    /**
     * Bounds a widget had when it was added; these are the fixed input for every later transform
     * of that widget.
     */
    private static class OriginalPosition {
        final int x, y, width, height;

        OriginalPosition(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public boolean isLever = false;
}
