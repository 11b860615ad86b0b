package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class Category {
    public int color;
    @SerializedName("id") private int id;
    @SerializedName("name") private String name;
    @SerializedName("media_path") private String mediaPath;
    @SerializedName("description") private String description;
    @SerializedName("type") private int type;

    public final String getMediaPath() {
        return this.mediaPath;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Compares the int fields id and type first, then the three strings, then color.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Category)) {
            return false;
        }
        Category category = (Category) other;
        if (this.id != category.id) {
            return false;
        }
        if (this.type != category.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, category.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaPath, category.mediaPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, category.description)) {
            return false;
        }
        if (this.color == category.color) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Combines id, type, name, mediaPath, description and color in that order with multiplier
        // 31, hashing all three strings directly.
        int hashCode = ((((this.id * 31) + this.type) * 31) + this.name.hashCode()) * 31;
        hashCode = (hashCode + this.mediaPath.hashCode()) * 31;
        return ((hashCode + this.description.hashCode()) * 31) + this.color;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Category(id=");
        sb.append(this.id);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", name=");
        sb.append(this.name);
        // mediaPath is printed under the label "banner_media", which is not its JSON key.
        sb.append(", banner_media=");
        sb.append(this.mediaPath);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", color=");
        sb.append(this.color);
        sb.append(')');
        return sb.toString();
    }
}
