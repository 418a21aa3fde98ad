// Stand-in for net.neoforged.neoforge.client.settings.IKeyConflictContext.
package net.neoforged.neoforge.client.settings;
public interface IKeyConflictContext {}
