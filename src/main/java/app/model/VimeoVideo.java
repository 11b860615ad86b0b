package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class VimeoVideo {
    public final String thumbUrl;
    public final String videoUrl;

    public VimeoVideo(String thumbUrl, String videoUrl) {
        this.thumbUrl = thumbUrl;
        this.videoUrl = videoUrl;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VimeoVideo)) {
            return false;
        }
        VimeoVideo vimeoVideo = (VimeoVideo) other;
        if (!Intrinsics.areEqual(this.thumbUrl, vimeoVideo.thumbUrl)) {
            return false;
        }
        // A null videoUrl equals only another null videoUrl.
        if (Intrinsics.areEqual(this.videoUrl, vimeoVideo.videoUrl)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A null videoUrl adds 0, so a thumbUrl with hash h and no video URL gives h*31.
        return (this.thumbUrl.hashCode() * 31) + (this.videoUrl == null ? 0 : this.videoUrl.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VimeoVideo(thumbUrl=");
        sb.append(this.thumbUrl);
        sb.append(", videoUrl=");
        sb.append(this.videoUrl);
        sb.append(')');
        return sb.toString();
    }
}
