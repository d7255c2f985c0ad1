// Stand-in for NeoForge 1.21.1: a kind of data attached to a player, made on first use.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Only copyOnDeath can be set here. The game's builder also takes a copy handler and other
 * options.
 */
public class AttachmentType<T> {
    public final Supplier<T> factory;
    public final boolean copyOnDeath;

    private AttachmentType(Supplier<T> factory, boolean copyOnDeath) {
        this.factory = factory;
        this.copyOnDeath = copyOnDeath;
    }

    public static <T extends INBTSerializable<?>> Builder<T> serializable(Supplier<T> factory) {
        return new Builder<>(factory);
    }

    public static class Builder<T> {
        private final Supplier<T> factory;
        private boolean copyOnDeath;

        private Builder(Supplier<T> factory) {
            this.factory = factory;
        }

        public Builder<T> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(factory, copyOnDeath);
        }
    }
}
