// Stand-in for Minecraft's net.minecraft.client.KeyMapping: plain replacement written for this mod, see README.
package net.minecraft.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final AtomicInteger clickCount = new AtomicInteger();

    /**
     * The category is ignored here; the game stores it for its controls list.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.key = keyCode;
        ALL.add(this);
    }

    public String getName() {
        return name;
    }

    public boolean consumeClick() {
        return clickCount.getAndUpdate(count -> count > 0 ? count - 1 : 0) > 0;
    }

    // Stand-in: one press of this key.
    public void click() {
        clickCount.incrementAndGet();
    }

    // Stand-in: one press of the given GLFW key code on every mapping bound to it; false if none is.
    public static boolean click(int keyCode) {
        boolean found = false;
        for (KeyMapping mapping : ALL) {
            if (mapping.type == InputConstants.Type.KEYSYM && mapping.key == keyCode) {
                mapping.click();
                found = true;
            }
        }
        return found;
    }
}
