// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final List<Color> colors;
    private final boolean flicker;
    private final boolean trail;

    private FireworkEffect(Type type, List<Color> colors, boolean flicker, boolean trail) {
        this.type = type;
        this.colors = List.copyOf(colors);
        this.flicker = flicker;
        this.trail = trail;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    public List<Color> getColors() {
        return colors;
    }

    public boolean hasFlicker() {
        return flicker;
    }

    public boolean hasTrail() {
        return trail;
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private boolean flicker;
        private boolean trail;

        Builder() {
        }

        public Builder with(Type type) {
            // This stub accepts a null type, which Bukkit's builder refuses.
            this.type = type;
            return this;
        }

        public Builder withColor(Iterable<?> colors) {
            for (Object color : colors) {
                this.colors.add((Color) color);
            }
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            // This stub builds an effect with no colours, while Bukkit's FireworkEffect refuses an
            // effect without any colour.
            return new FireworkEffect(type, colors, flicker, trail);
        }
    }
}
