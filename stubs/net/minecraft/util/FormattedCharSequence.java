// Stand-in for the game (Minecraft 1.21.1): text ready to be drawn.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
