// Stand-in for net.neoforged.fml.config.ModConfig.
package net.neoforged.fml.config;
public class ModConfig {
    public enum Type { CLIENT, SERVER }
}
