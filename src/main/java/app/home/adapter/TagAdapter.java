/*
 * Shows a row of Tag chips and highlights each tag whose isSelected flag is set. A click goes to a
 * TagToggleListener built with the tag, this adapter and its position. The selectItem callback is
 * stored alongside, and the style value turns on a primary-colour tint.
 */
package app.home.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Tag;

import com.brateria.international.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class TagAdapter extends RecyclerView.Adapter {
    /**
     * Kept as passed rather than copied, so the caller's later changes appear here after a notify
     * call.
     */
    public final ArrayList<Tag> tags;
    public final Function1<Tag, kotlin.Unit> selectItem;
    public final int style;

    public TagAdapter(ArrayList<Tag> tags, Function1<? super Tag, kotlin.Unit> selectItem,int style){
        this.tags = tags;
        // Narrowing the wildcard type is harmless because the function is only ever given Tag
        // values.
        this.selectItem =  (Function1<Tag, kotlin.Unit>) selectItem;
        this.style = style;
    }

    @Override
    public int getItemCount() { return tags.size(); }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagHolder = (TagViewHolder) holder;
        Tag item = tags.get(position);
        ((TextView) tagHolder.itemView.findViewById(R.id.tvName)).setText(item.getName());
        // Both branches set the text colour and the background, so a recycled chip never keeps the
        // look of the tag it showed before.
        if(item.isSelected){
            ((TextView) tagHolder.itemView.findViewById(R.id.tvName)).setTextColor(Color.WHITE);
            tagHolder.itemView.setBackgroundResource(R.drawable.tag_active_bg);
        } else {
            ((TextView) tagHolder.itemView.findViewById(R.id.tvName)).setTextColor(ContextCompat.getColor(tagHolder.itemView.getContext(), R.color.gray_333));
            tagHolder.itemView.setBackgroundResource(R.drawable.tag_inactive_bg);
        }
        // Style is fixed per adapter. With style 1 every chip, selected or not, is tinted with
        // colorPrimary1; any other value keeps the drawables' own colours.
        if(this.style == 1){
            tagHolder.itemView.setBackgroundTintList(ContextCompat.getColorStateList(tagHolder.itemView.getContext(), R.color.colorPrimary1));
        }
        // A new listener is built on each bind and captures the position valid at that moment.
        tagHolder.itemView.setOnClickListener(new TagToggleListener(item, this, position));
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder{
        public TagViewHolder(View item){
            super(item);
        }
    }
}
