// Stand-in for the loader (NeoForge 1.21.1): the kinds of config file.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
