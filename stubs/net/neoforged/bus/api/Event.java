// Stand-in for NeoForge's Event (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.bus.api;

public abstract class Event {
}
