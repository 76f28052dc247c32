// Stand-in for Brigadier's com.mojang.brigadier.LiteralMessage: plain replacement written for this mod, see README.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
}
