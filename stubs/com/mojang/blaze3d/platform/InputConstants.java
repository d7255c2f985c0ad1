// Stand-in for the game (Minecraft 1.21.1): key codes, which for letters are their capitals.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_K = 'K';

    public enum Type {
        KEYSYM
    }
}
