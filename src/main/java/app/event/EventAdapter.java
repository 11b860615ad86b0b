/*
 * Binds a list of events to RecyclerView rows. Each row shows a title, a thumbnail taken from the
 * first media item, and a status badge. For live sessions the badge depends on the current clock:
 * it is hidden once the end has passed, replaced by a watch label inside the join window, shown as
 * a countdown for registered users before that window, and shown as a plain live label for
 * everyone else. DateUtils holds the shared parsing of the yyyy-MM-dd and HH:mm:ss strings that
 * these checks rely on. Tapping a row opens its details through EventClickListener.
 */
package app.event;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.ImageLoader;
import app.model.Event;
import app.model.EventMedia;

import com.brateria.international.R;

import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EventAdapter extends RecyclerView.Adapter {

    /**
     * Owners change this list directly. Nothing in this class issues change notifications after
     * the list is edited.
     */
    public final ArrayList<Event> events = new ArrayList<>();

    /**
     * Shared instance, used for the instance method formatTime12.
     */
    public final static DateUtils dateUtils = new DateUtils();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int type) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new EventViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventViewHolder neoHolder = (EventViewHolder) holder;
        // Any exception, such as a parse failure thrown by showCountdown or get(0) on an empty
        // media list, silently ends binding at the point it is thrown.
        try {
            Event session = events.get(position);
            // Holders are recycled, so the click target and the visibility of the status and watch
            // labels are reset on every bind before the branches below change them.
            neoHolder.itemView.setOnClickListener(new EventClickListener(session));
            ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus)).setVisibility(View.VISIBLE);
            ((TextView) neoHolder.itemView.findViewById(R.id.watchSession)).setVisibility(View.GONE);
            ((TextView) neoHolder.itemView.findViewById(R.id.tvTitle)).setText(session.getTitle());

            // Type 1 is treated as a live session with a schedule. Any other type gets the
            // recorded label and no start date line.
            if (session.getType() == 1) {
                ((TextView) neoHolder.itemView.findViewById(R.id.tvStartDate)).setVisibility(View.VISIBLE);
                ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus)).setText(R.string.live_session);
                String startDate = session.getStartDate();
                // Reformats the stored yyyy-MM-dd date into a dd MMM, yyyy form. If parsing fails,
                // the raw string is shown unchanged.
                try {
                    SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat df2 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                    startDate = df2.format(df1.parse(startDate));
                } catch (Exception ignored) {
                }
                ((TextView) neoHolder.itemView.findViewById(R.id.tvStartDate)).setText(
                        "Start Date: " +
                                startDate +
                                " | " + dateUtils.formatTime12(session.getStartTime()) +
                                "-" +
                                dateUtils.formatTime12(session.getEndTime()));
                // The checks run in order: ended, then registered and inside the window, then
                // registered but still early, then not registered.
                if (dateUtils.hasEnded(session.getEndDate(), session.getEndTime())) {
                    ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus)).setVisibility(View.GONE);
                }
                else if (session.getIsRegistered() == 1) {
                    // Mask 16 opens the window five minutes before the start and closes it at the
                    // end.
                    if (DateUtils.isWithinWindow(dateUtils, session.getStartDate(), session.getStartTime(),
                            session.getEndDate(), session.getEndTime(), 0, 16)) {
                        ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus)).setVisibility(View.GONE);
                        ((TextView) neoHolder.itemView.findViewById(R.id.watchSession)).setVisibility(View.VISIBLE);
                    }
                    else {
                        showCountdown(session,
                                (TextView) neoHolder.itemView.findViewById(R.id.tvStatus));
                    }
                }
                else {
                    ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus))
                            .setTextColor(Color.BLACK);
                    ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus))
                            .setText(R.string.live_session);
                    ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus))
                            .setBackgroundTintList(ContextCompat.getColorStateList(
                                    ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus)).getContext(),
                                    R.color.color_f5ba35));
                }
            }
            else {
                ((TextView) neoHolder.itemView.findViewById(R.id.tvStartDate)).setVisibility(View.GONE);
                ((TextView) neoHolder.itemView.findViewById(R.id.tvStatus))
                        .setText(R.string.recorded);
            }

            // Only the first media item drives the play indicator and the thumbnail. An indicator
            // is shown unless the media type is 1.
            EventMedia first = session.getWebinarMedias().get(0);

            ((ImageView) neoHolder.itemView.findViewById(R.id.indicate)).setVisibility(
                    first.getMediaType() == 1 ? View.GONE : View.VISIBLE);
            ((ImageView) neoHolder.itemView.findViewById(R.id.ivThumb)).setBackgroundColor(session.color);
            // Falls back to the media URL when the thumbnail is null or only whitespace.
            String url = first.getThumbnail() == null || StringsKt.isBlank(first.getThumbnail()) ?
                    first.getMediaUrl() : first.getThumbnail();
            ImageLoader.Companion.loadThumbnail((ImageView) neoHolder.itemView.findViewById(R.id.ivThumb), url);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes a countdown into the status badge as white text on a black tint. A parse failure
     * propagates to onBindViewHolder, which swallows it.
     */
    public void showCountdown(Event session, TextView status) throws ParseException {
        CharSequence result;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Start date and time are joined into one string, matching the yyyy-MM-dd HH:mm:ss
        // pattern.
        Date startDateTime = dateFormat.parse(session.getStartDate() + " "
                + session.getStartTime());

        // Time left until five minutes before the start
        long differenceMillis = startDateTime.getTime() - (300000 +
                System.currentTimeMillis());
        // Under one day the text shows hours and minutes. Otherwise it shows whole days.
        if (differenceMillis < 86400000L) {
            // Minutes left over after the whole hours. For example, 5,400,000 ms is 90 minutes: 1
            // hour and additional 30, giving "Starts in 01:30 hours".
            long additional = TimeUnit.MILLISECONDS.toMinutes(differenceMillis) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(differenceMillis));
            long hours = TimeUnit.MILLISECONDS.toHours(differenceMillis);
            // The unit word is "hours" whenever at least one hour remains. For example, 45 minutes
            // gives "Starts in 00:45 minutes". Less than one minute falls through to the seconds
            // text.
            if (additional > 0 || hours > 0) {
                String val = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(differenceMillis),
                        additional);
                result = TextUtils.concat("Starts in ", val, (hours > 0
                        ? " hours" :
                        " minutes"));
            }
            else {
                result = "Starts in few seconds";
            }
        }
        else {
            // Division truncates, so 36 hours shows as "Starts in 1 days".
            long days = differenceMillis / 86400000;
            result = TextUtils.concat("Starts in ", String.valueOf(days), " days");
        }

        status.setText(result);
        status.setTextColor(Color.WHITE);
        status.setBackgroundTintList(ContextCompat
                .getColorStateList(status.getContext(), android.R.color.black));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Date and time helpers that parse with an English locale, so month names and AM/PM markers do
     * not vary with the device language.
     */
    public static final class DateUtils {

        /**
         * Whether the current time lies between the start (less the join threshold,
         * five minutes unless bit 16 of mask is clear) and the end.
         */
        public static boolean isWithinWindow(DateUtils utils, String startDate, String startTime,
                                             String endDate, String endTime, int threshold,
                                             int mask) throws ParseException {
            // When bit 16 of mask is clear, the caller's threshold is used instead.
            int joinThreshold = (mask & 16) != 0 ? 300000 : threshold;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH);
            long start = dateFormat.parse(startDate + " " + startTime).getTime();
            long end = dateFormat.parse(endDate + " " + endTime).getTime();
            long currentTimeMillis = System.currentTimeMillis();
            // The added 1 ms opens the window just after start minus the threshold. With a
            // five-minute threshold, the window runs from 299,999 ms before the start until just
            // before the end.
            return start - joinThreshold + 1L <= currentTimeMillis && currentTimeMillis < end;
        }

        /**
         * Always uses the five-minute join threshold.
         */
        public static boolean isWithinWindow(String startDate, String startTime, String endDate,
                                             String endTime) throws ParseException {
            return isWithinWindow(dateUtils, startDate, startTime, endDate, endTime, 0, 16);
        }

        /**
         * True only when the end instant is strictly in the past.
         */
        public static boolean hasEnded(String endDate, String endTime) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH);
                Date endDateObj = dateFormat.parse(endDate + " " + endTime);

                return endDateObj.getTime() < System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                // Unparseable end data counts as not ended, so the status badge stays visible.
                return false;
            }
        }

        /**
         * Converts 24-hour text to 12-hour text, for example "14:30:00" becomes "02:30 PM". Input
         * that cannot be parsed is returned unchanged.
         */
        public String formatTime12(String time) {
            try {
                SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Date d = inFormat.parse(time);
                return outFormat.format(d);
            } catch (Exception e) {
                return time;
            }
        }
    }

    /**
     * Plain holder. The adapter looks up each child view by id on every bind instead of caching it
     * here.
     */
    public final static class EventViewHolder extends RecyclerView.ViewHolder {
        public EventViewHolder(@NonNull View view) {
            super(view);
        }
    }

}
