// Stand-in for net.neoforged.fml.config.ModConfig.
package net.neoforged.fml.config;
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
