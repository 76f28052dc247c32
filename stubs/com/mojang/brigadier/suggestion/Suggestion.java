// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion: plain replacement written for this mod, see README.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String getText) {
}
