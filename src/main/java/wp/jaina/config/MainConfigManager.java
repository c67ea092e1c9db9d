/*
 * Loads plugin settings from config.yml and messages.yml into typed fields and serves them through
 * getters. The constructor registers both files and then calls loadConfig, so every field is
 * filled before any getter can be reached. Getters return cached values, and edits to the files
 * show up only after reloadConfig. reloadConfig reloads both files before calling loadConfig, so
 * that loadConfig copies from the fresh contents. Behaviour, sound and command settings come from
 * config.yml, while texts and title timings come from messages.yml.
 */
package wp.jaina.config;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

import wp.jaina.Main;

public class MainConfigManager {

    /**
     * Source for toggles, firework, sound, command and update-check settings, read in the first
     * half of loadConfig.
     */
    private final CustomConfig configFile;
    /**
     * Source for chat texts, MOTD lines and delay, and title settings, read in the second half of
     * loadConfig.
     */
    private final CustomConfig messageFile;

    /**
     * Boolean fields come from FileConfiguration.getBoolean, which returns a primitive, so they
     * are never null after construction. The listener relies on this when it unboxes them directly
     * in if conditions.
     */
    private Boolean JoinMotdEnabled;
    private Boolean JoinEnabled;
    private Boolean QuitEnabled;
    private String Prefix;
    private String NoPerms;
    private String ArgsNotFound;
    private String Reloaded;
    private String JoinMessages;
    private String QuitMessages;
    private List<String> JoinMotd;
    private String NotPlayer;
    private Boolean FireworkEnabled;
    private Boolean FireworkPermEnabled;
    /**
     * Declared as Number but always filled from getInt, so it holds an Integer.
     */
    private Number FireworkDelay;
    private String FireworkPerm;
    private String CustomFireworkType;
    private List<String> CustomFireworkColors;
    private Boolean CustomFireworkFlicker;
    private Boolean CustomFireworkTrail;
    private Integer CustomFireworkPower;
    private List<String> CommandsJoin;
    private List<String> CommandsQuit;
    private Boolean SoundJoinEnabled;
    private Boolean SoundJoinBroadcast;
    private String SoundJoinPlay_Sound;
    private String SoundJoinLocation;
    private Boolean SoundJoinPermission;
    private Boolean SoundQuitEnabled;
    private Boolean SoundQuitBroadcast;
    private String SoundQuitPlay_Sound;
    private String SoundQuitLocation;
    private Boolean SoundQuitPermission;
    private Boolean CheckUpdates;
    private Integer JoinMotdDelay;
    private String FirstJoin;
    private Boolean FirstJoinEnabled;
    private Boolean TitleEnabled;
    private Integer TitleFadein;
    private Integer TitleStay;
    private Integer TitleFadeout;
    private String TitleHeader;
    private String TitleFooter;
    private Integer FirstJoinTitleFadein;
    private Integer FirstJoinTitleStay;
    private Integer FirstJoinTitleFadeout;
    private String FirstJoinTitleHeader;
    private String FirstJoinTitleFooter;
    private Boolean JoinTitleBroadcast;
    private Boolean FirstJoinTitleBroadcast;
    private String PerformanceFreeMemory;

    public MainConfigManager(Main plugin) {
        configFile = new CustomConfig("config.yml", null, plugin);
        messageFile = new CustomConfig("messages.yml", null, plugin);

        // Both files are registered before loadConfig reads them through getConfig.
        configFile.registerConfig();
        messageFile.registerConfig();

        loadConfig();
    }

    /**
     * Overwrites every field on each call. For an absent path with no default, Bukkit returns
     * false for booleans, 0 for ints, null for strings and an empty list for string lists. For
     * example, a missing Sound.Join.Enabled simply disables the join sound.
     */
    public void loadConfig() {
        final FileConfiguration config = configFile.getConfig();
        final FileConfiguration messages = messageFile.getConfig();

        JoinMotdEnabled = config.getBoolean("Chat_Messages.Join_Motd.Enabled");
        JoinEnabled = config.getBoolean("Chat_Messages.Join_Messages.Enabled");
        QuitEnabled = config.getBoolean("Chat_Messages.Quit_Messages.Enabled");
        // The first-join switch lives in config.yml, but its text (FirstJoin) is read from
        // messages.yml. Both files must be edited to change first-join messages.
        FirstJoinEnabled = config.getBoolean("Chat_Messages.Join_Messages.First_Time");
        FireworkEnabled = config.getBoolean("Firework_Options.Enabled");
        // The int from getInt is boxed to Integer and stored through the Number-typed field.
        FireworkDelay = config.getInt("Firework_Options.Delay");
        FireworkPermEnabled = config.getBoolean("Firework_Options.Permission.Enabled");
        FireworkPerm = config.getString("Firework_Options.Permission.Name");
        CustomFireworkType = config.getString("Firework_Options.Custom.Type");
        // Color names are kept as raw strings here; nothing in this class checks them.
        CustomFireworkColors = config.getStringList("Firework_Options.Custom.Colors");
        CustomFireworkFlicker = config.getBoolean("Firework_Options.Custom.Flicker");
        CustomFireworkTrail = config.getBoolean("Firework_Options.Custom.Trail");
        CustomFireworkPower = config.getInt("Firework_Options.Custom.Power");
        CommandsJoin = config.getStringList("Commands.Join");
        CommandsQuit = config.getStringList("Commands.Quit");
        SoundJoinEnabled = config.getBoolean("Sound.Join.Enabled");
        SoundJoinBroadcast = config.getBoolean("Sound.Join.Broadcast");
        SoundJoinPlay_Sound = config.getString("Sound.Join.Play_Sound");
        SoundJoinLocation = config.getString("Sound.Join.Location");
        SoundJoinPermission = config.getBoolean("Sound.Join.Permission");
        SoundQuitEnabled = config.getBoolean("Sound.Quit.Enabled");
        SoundQuitBroadcast = config.getBoolean("Sound.Quit.Broadcast");
        SoundQuitPlay_Sound = config.getString("Sound.Quit.Play_Sound");
        SoundQuitLocation = config.getString("Sound.Quit.Location");
        SoundQuitPermission = config.getBoolean("Sound.Quit.Permission");
        // This key uses a hyphen rather than the underscore style of the other keys.
        CheckUpdates = config.getBoolean("Update-Checker");

        Prefix = messages.getString("Messages.Prefix");
        NoPerms = messages.getString("Messages.No_Permission");
        ArgsNotFound = messages.getString("Messages.Args_Not_Found");
        Reloaded = messages.getString("Messages.Reloaded");
        NotPlayer = messages.getString("Messages.Not_Player");
        JoinMessages = messages.getString("Global_Message.Join_Format");
        QuitMessages = messages.getString("Global_Message.Leave_Format");
        // Each list entry becomes one chat line of the join MOTD. Entries starting with
        // "centered_message:" are padded by the join listener toward a width of about 55
        // characters. For example, 15 visible characters get (55-15)/2 = 20 leading spaces.
        JoinMotd = messages.getStringList("Private_Messages.Join_Motd");
        // The join listener passes this to runTaskLater as a tick delay, so 40 means about two
        // seconds at 20 ticks per second.
        JoinMotdDelay = messages.getInt("Private_Messages.Delay");
        FirstJoin = messages.getString("Global_Message.First_Join");
        // Default and first-join titles share this one switch. The listener picks the first-join
        // variant only when FirstJoinEnabled is true and the player has not joined before.
        TitleEnabled = messages.getBoolean("Title_Messages.Enabled");
        TitleFadein = messages.getInt("Title_Messages.Default_Message.Fade_In");
        TitleStay = messages.getInt("Title_Messages.Default_Message.Stay");
        TitleFadeout = messages.getInt("Title_Messages.Default_Message.Fade_Out");
        TitleHeader = messages.getString("Title_Messages.Default_Message.Title");
        TitleFooter = messages.getString("Title_Messages.Default_Message.Subtitle");
        FirstJoinTitleFadein = messages.getInt("Title_Messages.First_Message.Fade_In");
        FirstJoinTitleStay = messages.getInt("Title_Messages.First_Message.Stay");
        FirstJoinTitleFadeout = messages.getInt("Title_Messages.First_Message.Fade_Out");
        FirstJoinTitleHeader = messages.getString("Title_Messages.First_Message.Title");
        FirstJoinTitleFooter = messages.getString("Title_Messages.First_Message.Subtitle");
        // These broadcast flags are read from the title sections of messages.yml, unlike the sound
        // broadcast flags in config.yml.
        JoinTitleBroadcast = messages.getBoolean("Title_Messages.Default_Message.Broadcast");
        FirstJoinTitleBroadcast = messages.getBoolean("Title_Messages.First_Message.Broadcast");
        PerformanceFreeMemory = messages.getString("Messages.Performance.Free_Ram");
    }

    /**
     * Reloading both files first is what lets loadConfig pick up edited values. Calling loadConfig
     * alone would re-copy whatever contents the file objects already held.
     */
    public void reloadConfig() {
        configFile.reloadConfig();
        messageFile.reloadConfig();
        loadConfig();
    }

    public Boolean getJoinMotdEnabled() {
        return JoinMotdEnabled;
    }

    public Boolean getJoinEnabled() {
        return JoinEnabled;
    }

    public Boolean getQuitEnabled() {
        return QuitEnabled;
    }

    /**
     * Prepended to the update notice and the join-error log line in the join listener.
     */
    public String getPrefix() {
        return Prefix;
    }

    public String getNoPerms() {
        return NoPerms;
    }

    public String getArgsNotFound() {
        return ArgsNotFound;
    }

    public String getReloaded() {
        return Reloaded;
    }

    /**
     * May be null if the key is absent; the join listener passes it to Placeholders without its
     * own null check.
     */
    public String getJoinMessages() {
        return JoinMessages;
    }

    public String getQuitMessages() {
        return QuitMessages;
    }

    public List<String> getJoinMotd() {
        return JoinMotd;
    }

    public String getNotPlayer() {
        return NotPlayer;
    }

    public Boolean getFireworkEnabled() {
        return FireworkEnabled;
    }

    /**
     * Callers needing an int must call intValue(), since the static type is Number.
     */
    public Number getFireworkDelay() {
        return FireworkDelay;
    }

    public Boolean getFireworkPermEnabled() {
        return FireworkPermEnabled;
    }

    /**
     * The join listener prefixes this with "welcomerplus." to form the permission node, and it
     * logs a warning instead when the value is empty or contains a space.
     */
    public String getFireworkPerm() {
        return FireworkPerm;
    }

    public String getCustomFireworkType() {
        return CustomFireworkType;
    }

    public List<String> getCustomFireworkColors() {
        return CustomFireworkColors;
    }

    public Boolean getCustomFireworkFlicker() {
        return CustomFireworkFlicker;
    }

    public Boolean getCustomFireworkTrail() {
        return CustomFireworkTrail;
    }

    public Integer getCustomFireworkPower() {
        return CustomFireworkPower;
    }

    /**
     * Handed unchanged to CommandExecutor on every join; an absent key yields an empty list.
     */
    public List<String> getCommandsJoin() {
        return CommandsJoin;
    }

    /**
     * Used on every quit in the same way as the join command list.
     */
    public List<String> getCommandsQuit() {
        return CommandsQuit;
    }

    /**
     * When enabled, the matching broadcast flag decides whether every online player or only the
     * joining player hears the sound.
     */
    public Boolean getSoundJoinEnabled() {
        return SoundJoinEnabled;
    }

    public Boolean getSoundJoinBroadcast() {
        return SoundJoinBroadcast;
    }

    public String getSoundJoinPlay_Sound() {
        return SoundJoinPlay_Sound;
    }

    public String getSoundJoinLocation() {
        return SoundJoinLocation;
    }

    public Boolean getSoundJoinPermission() {
        return SoundJoinPermission;
    }

    public Boolean getSoundQuitEnabled() {
        return SoundQuitEnabled;
    }

    public Boolean getSoundQuitBroadcast() {
        return SoundQuitBroadcast;
    }

    public String getSoundQuitPlay_Sound() {
        return SoundQuitPlay_Sound;
    }

    public String getSoundQuitLocation() {
        return SoundQuitLocation;
    }

    public Boolean getSoundQuitPermission() {
        return SoundQuitPermission;
    }

    /**
     * Gates the update notice on join, together with op or the welcomerplus.notify permission.
     */
    public Boolean getCheckUpdates() {
        return CheckUpdates;
    }

    /**
     * Boxed from getInt, so it is 0 when the key is absent, which schedules the MOTD for the next
     * tick.
     */
    public Integer getJoinMotdDelay() {
        return JoinMotdDelay;
    }

    public String getFirstJoin() {
        return FirstJoin;
    }

    public Boolean getFirstJoinEnabled() {
        return FirstJoinEnabled;
    }

    public Boolean getTitleEnabled() {
        return TitleEnabled;
    }

    public Integer getTitleFadein() {
        return TitleFadein;
    }

    public Integer getTitleStay() {
        return TitleStay;
    }

    public Integer getTitleFadeout() {
        return TitleFadeout;
    }

    public String getTitleHeader() {
        return TitleHeader;
    }

    public String getTitleFooter() {
        return TitleFooter;
    }

    public Integer getFirstJoinTitleFadein() {
        return FirstJoinTitleFadein;
    }

    public Integer getFirstJoinTitleStay() {
        return FirstJoinTitleStay;
    }

    public Integer getFirstJoinTitleFadeout() {
        return FirstJoinTitleFadeout;
    }

    public String getFirstJoinTitleHeader() {
        return FirstJoinTitleHeader;
    }

    public String getFirstJoinTitleFooter() {
        return FirstJoinTitleFooter;
    }

    public Boolean getJoinTitleBroadcast() {
        return JoinTitleBroadcast;
    }

    public Boolean getFirstJoinTitleBroadcast() {
        return FirstJoinTitleBroadcast;
    }

    /**
     * Read from a nested path under Messages; no code in this document uses it.
     */
    public String getPerformanceFreeMemory() {
        return PerformanceFreeMemory;
    }
}
