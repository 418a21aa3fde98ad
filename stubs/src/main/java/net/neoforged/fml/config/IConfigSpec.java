// Stand-in for net.neoforged.fml.config.IConfigSpec.
package net.neoforged.fml.config;
public interface IConfigSpec {}
