// Stand-in for Minecraft's net.minecraft.ResourceLocationException: plain replacement written for this mod, see README.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
