// Part of the stand-in server (not a real Minecraft server): a player, printing a line for each
// thing the game would show them.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    final Map<String, Boolean> permissions = new HashMap<>();
    boolean op;
    boolean playedBefore;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    private void show(String line) {
        server.print("[to " + name + "] " + line);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    // The player's own setting, else the plugin.yml default, else ops only.
    @Override
    public boolean hasPermission(String node) {
        Boolean own = permissions.get(node);
        if (own != null) {
            return own;
        }
        // Only "true", "false", "not op" and "!op" are read; Bukkit also takes spellings such as
        // "notop" or "!operator", which fall through to ops only here.
        return switch (server.permissionDefaults.getOrDefault(node, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op" -> !op;
            default -> op;
        };
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public Location getLocation() {
        // Every player stands at this same fixed spot in the one world, whatever they did before.
        return new Location(server.world, 0.5, 64, 0.5);
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            performCommand(msg.substring(1));
        } else {
            server.broadcast("<" + name + "> " + msg);
        }
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " | " + subtitle + " (" + fadeIn + ", " + stay + ", " + fadeOut + ")");
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound + " at " + StandInServer.describe(location) + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        show("effect: " + effect.getType().getName() + " for " + effect.getDuration() + " ticks, amplifier " + effect.getAmplifier() + (effect.hasParticles() ? "" : ", no particles"));
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        show("effect removed: " + type.getName());
    }

    @Override
    public void setGameMode(GameMode mode) {
        show("game mode: " + mode);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                String click = component.getClickEvent() == null ? "" : " [click: " + component.getClickEvent().getValue() + "]";
                String hover = component.getHoverEvent() == null ? "" : " [hover: " + BaseComponent.toPlainText(component.getHoverEvent().getValue()) + "]";
                show(component.toLegacyText() + click + hover);
            }
        };
    }
}
