// Stand-in for the loader (NeoForge 1.21.1): the two sides a class can be loaded on.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
