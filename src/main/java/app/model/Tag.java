/*
 * A selectable tag whose id and name Gson sets through its fields, since no constructor is
 * declared; isSelected is a flag the app toggles. Because equals and hashCode include isSelected,
 * toggling a tag changes its equality and hash, which matters if it sits in a hash-based
 * collection.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Tag {

    @SerializedName("id")
    private int tagId;

    @SerializedName("name")
    private String name;

    public boolean isSelected;

    public final int getTagId() {
        return tagId;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Tag)) return false;
        Tag that = (Tag) other;
        if (this.tagId != that.tagId) return false;
        if (!Objects.equals(this.name, that.name)) return false;
        if (this.isSelected != that.isSelected) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For example, id 5, a name hashing to h and isSelected true give (5 * 31 + h) * 31 + 1.
        int result = tagId;
        result = 31 * result + name.hashCode();
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Tag");
        sb.append("(id=").append(this.tagId);
        sb.append(", name=").append(this.name);
        sb.append(", isSelected=").append(this.isSelected);
        sb.append(")");
        return sb.toString();
    }
}
