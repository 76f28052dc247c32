// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions: plain replacement written for this mod, see README.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> getList) {
}
