/*
 * Carries one event record, with JSON keys given by the SerializedName tags, a list of EventMedia
 * items and a public color value that callers can set. As a Parcelable, writeToParcel flattens the
 * scalar fields, then a media count followed by each EventMedia written inline, then color. The
 * nested Creator reads the same sequence back and rebuilds the list through EventMedia.CREATOR.
 * All thirteen fields, including the mutable isRegistered and color, take part in equals and
 * hashCode, so two events are equal only if every value matches.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util.ViewUtils;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Event implements Parcelable {

    @SerializedName("id")
    private final int id;

    @SerializedName("type")
    private final int type;

    /**
     * This field is not final, since setIsRegistered changes it after construction. Because equals
     * and hashCode read it, an Event whose flag changes no longer hashes as it did before.
     */
    @SerializedName("is_registered")
    private int isRegistered;

    @SerializedName("title")
    private final String title;

    @SerializedName("description")
    private final String description;

    @SerializedName("webinar_url")
    private final String webinarUrl;

    @SerializedName("start_date")
    private final String startDate;

    @SerializedName("start_time")
    private final String startTime;

    @SerializedName("end_date")
    private final String endDate;

    @SerializedName("end_time")
    private final String endTime;

    @SerializedName("registration")
    private final int registration;

    @SerializedName("webinar_medias")
    private final List<EventMedia> webinarMedias;

    /**
     * Public and mutable, with no SerializedName key. It is set through the constructor or
     * directly, compared in equals, and written last to the parcel.
     */
    public int color;

    /**
     * All seven strings and webinarMedias must be non-null, or Intrinsics.checkNotNullParameter
     * throws. The int fields take any value, and the list is stored as given, not copied.
     */
    public Event(int id, int type, int isRegistered, String title, String description, String webinarUrl, String startDate,
                 String startTime, String endDate, String endTime, int registration, List<EventMedia> webinarMedias, int color) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(webinarUrl, "webinar_url");
        Intrinsics.checkNotNullParameter(startDate, "start_date");
        Intrinsics.checkNotNullParameter(startTime, "start_time");
        Intrinsics.checkNotNullParameter(endDate, "end_date");
        Intrinsics.checkNotNullParameter(endTime, "end_time");
        Intrinsics.checkNotNullParameter(webinarMedias, "webinar_medias");
        this.id = id;
        this.type = type;
        this.isRegistered = isRegistered;
        this.title = title;
        this.description = description;
        this.webinarUrl = webinarUrl;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.registration = registration;
        this.webinarMedias = webinarMedias;
        this.color = color;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final int getId() {
        return this.id;
    }

    public int describeContents() {
        return 0;
    }

    public final int getRegistration() {
        return this.registration;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        Event event = (Event) obj;
        if (this.id != event.id) {
            return false;
        }
        if (this.type != event.type) {
            return false;
        }
        if (this.isRegistered != event.isRegistered) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, event.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, event.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.webinarUrl, event.webinarUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.startDate, event.startDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.startTime, event.startTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.endDate, event.endDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.endTime, event.endTime)) {
            return false;
        }
        if (this.registration != event.registration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.webinarMedias, event.webinarMedias)) {
            return false;
        }
        return this.color == event.color;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getTitle() {
        return this.title;
    }

    public int hashCode() {
        // Folds the fields in declaration order. The seed is ((id * 31 + type) * 31 +
        // isRegistered) * 31, and the seven strings go through nested ViewUtils.hashTimes calls
        // with 31. Then registration is added, the total is multiplied by 31 and the list hash
        // added, and that result is multiplied by 31 with color added. With id 2, type 1 and
        // isRegistered 0 the seed is ((62 + 1) * 31 + 0) * 31 = 60543.
        return (this.webinarMedias.hashCode() + ((ViewUtils.hashTimes(this.endTime, ViewUtils.hashTimes(this.endDate,
                ViewUtils.hashTimes(this.startTime, ViewUtils.hashTimes(this.startDate, ViewUtils.hashTimes(this.webinarUrl,
                        ViewUtils.hashTimes(this.description, ViewUtils.hashTimes(this.title, ((((this.id * 31) + this.type) * 31) + this.isRegistered) * 31, 31),
                                31), 31), 31), 31), 31), 31) + this.registration) * 31)) * 31 + this.color;
    }

    public final int getType() {
        return this.type;
    }

    public final List<EventMedia> getWebinarMedias() {
        return this.webinarMedias;
    }

    /**
     * Returns the same list object as getWebinarMedias, so either name reads the one field.
     */
    public final List<EventMedia> getMedias() {
        return this.webinarMedias;
    }

    public final String getWebinarUrl() {
        return this.webinarUrl;
    }

    public final int getIsRegistered() {
        return this.isRegistered;
    }

    /**
     * Changes a field that equals and hashCode depend on. An Event held as a key in a hash-based
     * collection should be removed before this call and re-added after it.
     */
    public final void setIsRegistered(int isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String toString() {
        StringBuilder builder = ViewUtils.newBuilder("Event(id=");
        builder.append(this.id);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", is_registered=");
        builder.append(this.isRegistered);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", webinar_url=");
        builder.append(this.webinarUrl);
        builder.append(", start_date=");
        builder.append(this.startDate);
        builder.append(", start_time=");
        builder.append(this.startTime);
        builder.append(", end_date=");
        builder.append(this.endDate);
        builder.append(", end_time=");
        builder.append(this.endTime);
        builder.append(", registration=");
        builder.append(this.registration);
        builder.append(", webinar_medias=");
        builder.append(this.webinarMedias);
        builder.append(", color=");
        builder.append(this.color);
        builder.append(')');
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.id);
        parcel.writeInt(this.type);
        parcel.writeInt(this.isRegistered);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.webinarUrl);
        parcel.writeString(this.startDate);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endDate);
        parcel.writeString(this.endTime);
        parcel.writeInt(this.registration);
        // The list is written as its size followed by each item's own writeToParcel output, with
        // no per-item type marker. The reader therefore has to rebuild every item with
        // EventMedia.CREATOR.
        List<EventMedia> list = this.webinarMedias;
        parcel.writeInt(list.size());
        for (EventMedia media : list) {
            media.writeToParcel(parcel, flags);
        }
        // color must stay after the media items, because createFromParcel reads it only after the
        // loop.
        parcel.writeInt(this.color);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<Event> {
        public Event createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "parcel");
            int id = in.readInt();
            int type = in.readInt();
            int isRegistered = in.readInt();
            String title = in.readString();
            String description = in.readString();
            String webinarUrl = in.readString();
            String startDate = in.readString();
            String startTime = in.readString();
            String endDate = in.readString();
            String endTime = in.readString();
            int registration = in.readInt();
            // The count written before the items decides how many EventMedia records are read.
            // With 0 the loop is skipped and the list is empty.
            int mediaCount = in.readInt();
            ArrayList medias = new ArrayList(mediaCount);
            for (int index = 0; index != mediaCount; index++) {
                medias.add(EventMedia.CREATOR.createFromParcel(in));
            }
            // The trailing in.readInt() runs after the loop because Java evaluates arguments left
            // to right, which matches color being written last. A null string read from the parcel
            // makes the constructor throw.
            return new Event(id, type, isRegistered, title, description, webinarUrl, startDate, startTime, endDate, endTime, registration, medias, in.readInt());
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    }
}
