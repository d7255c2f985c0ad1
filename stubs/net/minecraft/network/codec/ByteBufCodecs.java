// Stand-in for the game (Minecraft 1.21.1): codecs for strings and compound tags.
package net.minecraft.network.codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

public class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 =
            StreamCodec.of(RegistryFriendlyByteBuf::write, buffer -> (String) buffer.read());
    public static final StreamCodec<RegistryFriendlyByteBuf, CompoundTag> COMPOUND_TAG =
            StreamCodec.of(RegistryFriendlyByteBuf::write, buffer -> (CompoundTag) buffer.read());
}
