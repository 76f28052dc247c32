// Stand-in for Brigadier's com.mojang.brigadier.Message: plain replacement written for this mod, see README.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
