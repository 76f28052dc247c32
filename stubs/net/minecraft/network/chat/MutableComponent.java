// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: plain replacement written for this mod, see README.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.UnaryOperator;

// Text only: a literal's text, or a translatable's key (lang files are not loaded) with its arguments.
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    @Override
    public String getString() {
        if (text != null) return text;
        if (args.length == 0) return key;
        // Gives key[arg1, arg2]; untranslated text in Minecraft shows only the key.
        return key + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toList();
    }

    @Override
    public String toString() {
        return getString();
    }
}
