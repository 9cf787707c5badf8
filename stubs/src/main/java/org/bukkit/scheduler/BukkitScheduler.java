// Stand-in for the Bukkit API: tasks that the server runs on its main thread after the current input line.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Runnable> pending = new ArrayList<>();

    public synchronized void runTask(Plugin plugin, Runnable task) {
        pending.add(task);
    }

    public void runPending() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        tasks.forEach(Runnable::run);
    }
}
