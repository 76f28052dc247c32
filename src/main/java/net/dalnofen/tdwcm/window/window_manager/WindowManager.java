/*
 * Reads and changes the game window's fullscreen state, size and position through GLFW, using the
 * client's window handle and the primary monitor's video mode. Fullscreen uses that mode's
 * resolution, while windowed mode and resizing center the window on that monitor. isFullscreen
 * picks the branch for toggling and resizing, and position changes are skipped while fullscreen.
 * The handle and mode are read fresh on every call.
 */
package net.dalnofen.tdwcm.window.window_manager;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

public class WindowManager {

    /**
     * Captured once when the class loads, so the class must not be used before the client instance
     * exists.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Get Window Handle
     */
    private static long getWindowHandle() {
        return MC.getWindow().getWindow();
    }

    /**
     * Get Video Mod
     */
    private static GLFWVidMode getVideoMode() {
        return GLFW.glfwGetVideoMode(GLFW.glfwGetPrimaryMonitor());
    }

    /**
     * Toggle FullScreen
     */
    public static void toggleFullscreen() {
        if (isFullscreen())
            setWindowed();
        else
            setFullscreen();
    }

    /**
     * Get Width Windows
     */
    public static int getWidth() {
        return getWindowSize()[0];
    }

    /**
     * Get Height Windows
     */
    public static int getHeight() {
        return getWindowSize()[1];
    }

    /**
     * Get X Positions Windows
     */
    public static int getX() {
        return getWindowPosition()[0];
    }

    /**
     * Get Y Position Windows
     */
    public static int getY() {
        return getWindowPosition()[1];
    }

    /**
     * Forcce FullScreen
     */
    public static void setFullscreen() {
        GLFWVidMode videoMode = getVideoMode();
        // GLFW returns null for the mode on error, and then nothing changes.
        if (videoMode != null) {
            GLFW.glfwSetWindowMonitor(
                    getWindowHandle(),
                    GLFW.glfwGetPrimaryMonitor(), 0, 0,
                    videoMode.width(),
                    videoMode.height(),
                    videoMode.refreshRate()
            );
        }
    }

    /**
     * Forcce Windowed
     */
    public static void setWindowed(int width, int height) {
        // A non-positive dimension falls back to the current one. For example, (0, 600) on a
        // 1280x720 window gives 1280x600.
        if (width <= 0 || height <= 0) {
            int[] currentSize = getWindowSize();
            width = width <= 0 ? currentSize[0] : width;
            height = height <= 0 ? currentSize[1] : height;
        }
        
        GLFWVidMode videoMode = getVideoMode();
        if (videoMode != null) {
            // A 1280x720 window on a 1920x1080 mode lands at (320, 180); a window larger than the
            // monitor gets a negative offset.
            int xPos = (videoMode.width() - width) / 2;
            int yPos = (videoMode.height() - height) / 2;
            
            // Monitor 0 leaves fullscreen, and GLFW ignores the refresh rate in windowed mode.
            GLFW.glfwSetWindowMonitor(
                    getWindowHandle(),
                    0,
                    xPos, yPos,
                    width, height,
                    videoMode.refreshRate()
            );
        }
    }

    /**
     * Forcce Windowed Current Size
     */
    public static void setWindowed() {
        // From fullscreen, the current size is the fullscreen resolution, so the window keeps that
        // size.
        setWindowed(getWidth(), getHeight());
    }

    /**
     * Resize Windows
     */
    public static void resizeWindow(int width, int height) {
        if (isFullscreen())
            setWindowed(width, height);
        else {
            GLFW.glfwSetWindowSize(getWindowHandle(), width, height);
            // Centering reads the size back from GLFW after the resize.
            centerWindow();
        }
    }

    /**
     * Center Windows
     */
    public static void centerWindow() {
        if (!isFullscreen()) {
            GLFWVidMode videoMode = getVideoMode();
            if (videoMode != null) {
                int[] size = getWindowSize();
                int xPos = (videoMode.width() - size[0]) / 2;
                int yPos = (videoMode.height() - size[1]) / 2;
                GLFW.glfwSetWindowPos(getWindowHandle(), xPos, yPos);
            }
        }
    }

    /**
     * FullScreen State
     */
    public static boolean isFullscreen() {
        // Only a fullscreen window has a monitor, so a non-zero handle means fullscreen.
        return GLFW.glfwGetWindowMonitor(getWindowHandle()) != 0;
    }

    /**
     * Get Windows Width & Height
     */
    public static int[] getWindowSize() {
        // GLFW writes into one-element arrays, and the values are returned as [width, height].
        int[] width = new int[1], height = new int[1];
        GLFW.glfwGetWindowSize(getWindowHandle(), width, height);
        return new int[]{width[0], height[0]};
    }

    /**
     * Get Windows X & Y
     */
    public static int[] getWindowPosition() {
        int[] x = new int[1], y = new int[1];
        GLFW.glfwGetWindowPos(getWindowHandle(), x, y);
        return new int[]{x[0], y[0]};
    }

    /**
     * Set Windows X & Y
     */
    public static void setWindowPosition(int x, int y) {
        // Ignored while fullscreen.
        if (!isFullscreen())
            GLFW.glfwSetWindowPos(getWindowHandle(), x, y);
    }

}
