// Part of the stand-in server (not a real Minecraft server): 20 ticks a second on the main
// thread, asynchronous tasks on threads of their own.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    private static final class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long due;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long due) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task, "async task of " + plugin.getName());
        thread.setDaemon(true);
        thread.start();
        // The thread starts at once and the returned task is kept nowhere, so neither cancel nor
        // disabling the plugin stops it, unlike Bukkit, where cancelling still stops a task that
        // has not begun.
        return new Task(plugin, task, Long.MAX_VALUE);
    }

    @Override
    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(plugin, task, Long.MAX_VALUE);
        tasks.add(scheduled);
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(delay * 50);
                while (!scheduled.cancelled) {
                    // An exception thrown here ends the loop and the thread without being logged,
                    // unlike Bukkit, which logs what a task throws.
                    task.run();
                    Thread.sleep(Math.max(1, period) * 50);
                }
            } catch (InterruptedException ignored) {
            }
        }, "async task of " + plugin.getName());
        thread.setDaemon(true);
        thread.start();
        return scheduled;
    }

    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.due <= currentTick && due.add(task));
        }
        for (Task task : due) {
            if (!task.cancelled) {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    server.getLogger().warning("A task of " + task.plugin.getName() + " generated an exception: " + e);
                }
            }
        }
    }

    synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> {
            if (task.plugin == plugin) {
                task.cancel();
            }
            return task.plugin == plugin;
        });
    }
}
