// Stand-in for the Bukkit API: an event handed to listeners; the ones fired here can be cancelled.
package org.bukkit.event;

public abstract class Event {
    /**
     * Every event here can be cancelled; in Bukkit only those implementing Cancellable can.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
