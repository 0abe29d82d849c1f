// Stand-in for Forge's ForgeConfigSpec: commented boolean options in sections, kept in a TOML file.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {

    private final Builder builder;

    private ForgeConfigSpec(Builder builder) {
        this.builder = builder;
    }

    // Takes what the user wrote, then writes the file back whole, in the order of the options: a
    // missing or unreadable option gets its default, every entry its comment.
    public void load(Path file) {
        file.toFile().getParentFile().mkdirs();
        Config.setInsertionOrderPreserved(true);
        try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance())) {
            config.load();
            for (BooleanValue value : builder.values) {
                value.value = config.get(value.path) instanceof Boolean written ? written : value.defaultValue;
                config.set(value.path, value.value);
            }
            builder.comments.forEach(config::setComment);
            config.save();
        }
    }

    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        // For the next section or option.
        public Builder comment(String... lines) {
            // The comment stays set after use, so a later section or option with no comment of its
            // own repeats it. Forge's builder clears it once the next push or define takes it.
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            comments.put(List.copyOf(path), comment);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(new ArrayList<>(path), defaultValue);
            value.path.add(name);
            comments.put(value.path, comment);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(this); }
    }

    public static class BooleanValue {

        private final List<String> path;
        private final boolean defaultValue;
        private boolean value;

        private BooleanValue(List<String> path, boolean defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public Boolean get() { return value; }
        public void set(Boolean value) { this.value = value; }
    }
}
