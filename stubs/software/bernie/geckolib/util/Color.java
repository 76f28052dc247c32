// Stand-in for GeckoLib's software.bernie.geckolib.util.Color: plain replacement written for this mod, see README.
package software.bernie.geckolib.util;

public record Color(int argbInt) {
    public static final Color WHITE = ofARGB(255, 255, 255, 255);
    public static final Color LIGHT_GRAY = ofARGB(255, 192, 192, 192);
    public static final Color RED = ofARGB(255, 255, 0, 0);
    public static final Color PINK = ofARGB(255, 255, 175, 175);
    public static final Color YELLOW = ofARGB(255, 255, 255, 0);
    public static final Color CYAN = ofARGB(255, 0, 255, 255);

    public static Color ofARGB(int alpha, int red, int green, int blue) {
        return new Color((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
    }

    public int getColor() {
        return argbInt;
    }

    public int getAlpha() {
        return argbInt >>> 24;
    }

    public int getRed() {
        return argbInt >> 16 & 0xFF;
    }

    public int getGreen() {
        return argbInt >> 8 & 0xFF;
    }

    public int getBlue() {
        return argbInt & 0xFF;
    }
}
