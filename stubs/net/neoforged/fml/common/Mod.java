// Stand-in for the loader (NeoForge 1.21.1): marks the mod's main class; the host constructs it.
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
