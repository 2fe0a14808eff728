/*
 * Carries a write request made of a subject id, a view id, a version and a map of string key/value
 * data, assembled through a Builder. The with and put methods return the builder for chaining,
 * while the plain setters return nothing. build hands the builder to the constructor, which takes
 * each field as it stands.
 */
package ac.settings.bean;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Write request: subject, view, version and a map of key/value data.
public final class ResWriteRequest {
    /**
     * Begins empty; the constructor replaces it with the builder's map.
     */
    @NotNull
    public HashMap<String, String> data = new HashMap<>();
    @Nullable
    public String subjectId;
    @Nullable
    public String viewId;
    @Nullable
    public String version;

    public final void setSubjectId(@Nullable String id) {
        this.subjectId = id;
    }

    @Nullable
    public final String getSubjectId() {
        return this.subjectId;
    }

    /**
     * The data map is the builder's own instance, not a copy, so putData calls made on the builder
     * after build also change this request's data.
     */
    public ResWriteRequest(Builder builder) {
        this.subjectId = builder.getSubjectId();
        this.viewId = builder.getViewId();
        this.version = builder.getVersion();
        this.data = builder.getData();
    }

    public final void setVersion(@Nullable String version) {
        this.version = version;
    }

    @Nullable
    public final String getViewId() {
        return this.viewId;
    }

    @NotNull
    public final HashMap<String, String> getData() {
        return this.data;
    }

    public final void setViewId(@Nullable String viewId) {
        this.viewId = viewId;
    }

    @Nullable
    public final String getVersion() {
        return this.version;
    }

    public final void setData(@NotNull HashMap<String, String> data) {
        this.data = data;
    }

    public static final class Builder {
        public @Nullable String subjectId;
        public @Nullable String version;
        public @Nullable String viewId;
        @NotNull
        public HashMap<String, String> data = new HashMap<>();

        public final void setSubjectId(@Nullable String id) {
            this.subjectId = id;
        }

        public final void setVersion(@Nullable String version) {
            this.version = version;
        }

        @Nullable
        public final String getSubjectId() {
            return this.subjectId;
        }

        @Nullable
        public final String getVersion() {
            return this.version;
        }

        @Nullable
        public final String getViewId() {
            return this.viewId;
        }

        @NotNull
        public final Builder withViewId(@Nullable String id) {
            this.viewId = id;
            return this;
        }

        /**
         * Copies entries from the given map into the builder's map, overwriting keys already
         * present; the given map itself is not kept.
         */
        @NotNull
        public final Builder putAllData(@NotNull HashMap<String, String> data) {
            this.data.putAll(data);
            return this;
        }

        @NotNull
        public final HashMap<String, String> getData() {
            return this.data;
        }

        public final void setViewId(@Nullable String viewId) {
            this.viewId = viewId;
        }

        @NotNull
        public final Builder withSubjectId(@Nullable String id) {
            this.subjectId = id;
            return this;
        }

        @NotNull
        public final Builder withVersion(@Nullable String version) {
            this.version = version;
            return this;
        }

        /**
         * Skips the pair when either key or value is null, so this method never puts a null into
         * the map. An existing key is replaced by the new value.
         */
        @NotNull
        public final Builder putData(@Nullable String key, @Nullable String value) {
            if (key != null && value != null) {
                this.data.put(key, value);
            }

            return this;
        }

        /**
         * Replaces the map instance itself, dropping anything added earlier through putData or
         * putAllData.
         */
        public final void setData(@NotNull HashMap<String, String> data) {
            this.data = data;
        }

        @NotNull
        public final ResWriteRequest build() {
            return new ResWriteRequest(this);
        }
    }
}
