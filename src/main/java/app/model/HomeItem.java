/*
 * Groups a typed, titled section of items as a plain value with public final fields, compared and
 * hashed on type, title and items together.
 */
package app.model;

import app.util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HomeItem {
    /**
     * A raw ArrayList stored as given and not copied, so changing its contents afterwards changes
     * equals and hashCode.
     */
    public final ArrayList items;
    public final String title;
    public final int type;

    public HomeItem(int type, String title, ArrayList items) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(items, "items");
        this.type = type;
        this.title = title;
        this.items = items;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeItem)) {
            return false;
        }
        HomeItem homeItem = (HomeItem) obj;
        if (this.type != homeItem.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, homeItem.title)) {
            return false;
        }
        return Intrinsics.areEqual(this.items, homeItem.items);
    }

    public int hashCode() {
        // With type 1 the seed is 31. title is folded in through ViewUtils.hashTimes with 31, and
        // then the items hash is added.
        return this.items.hashCode() + ViewUtils.hashTimes(this.title, this.type * 31, 31);
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("HomeItem(type=");
        builder.append(this.type);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", items=");
        builder.append(this.items);
        builder.append(')');
        return builder.toString();
    }
}
