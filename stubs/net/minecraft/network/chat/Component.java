// Stand-in for the game (Minecraft 1.21.1): a piece of chat or screen text.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    /** The text as drawn: the § formatting codes are taken out. */
    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(text.replaceAll("§.", ""));
    }
}
