// Stand-in for Minecraft's net.minecraft.network.chat.ClickEvent: plain replacement written for this mod, see README.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action {
        RUN_COMMAND
    }
}
