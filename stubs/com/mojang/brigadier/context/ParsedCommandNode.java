// Stand-in for Brigadier's com.mojang.brigadier.context.ParsedCommandNode: plain replacement written for this mod, see README.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> getNode, int start, int end) {
}
