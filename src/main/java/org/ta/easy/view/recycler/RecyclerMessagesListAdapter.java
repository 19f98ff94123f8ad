/*
 * Shows service messages as rows of a vertical list; setDataChanged copies the list in and redraws
 * every row. Each MessageHolder sets colours from ColorStyle, then the title, the HTML-rendered
 * text, the formatted time and the optional image. Every field is set on every bind, in both its
 * shown and hidden cases, because holders are reused for other messages. Relative image links are
 * turned into full URLs on the service's server, whose address comes from the TaxiService
 * singleton.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Message;
import org.ta.easy.instances.TaxiService;

/**
 * Messages from the service: title, text (may hold simple HTML), the time it came and, when the
 * message links one, an image.
 */
public class RecyclerMessagesListAdapter extends RecyclerView.Adapter<RecyclerMessagesListAdapter.MessageHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final LinearLayoutManager mLinearLayoutManager;
    private List<Message> mItems = new ArrayList<>();

    public RecyclerMessagesListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLinearLayoutManager = new LinearLayoutManager(context);
        this.mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    public LinearLayoutManager getLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setDataChanged(List<Message> messages) {
        // A null list becomes an empty one. The copy keeps later changes to the caller's list from
        // reaching the adapter without a notify.
        this.mItems = messages != null ? new ArrayList<>(messages) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(mInflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        holder.onBind(mItems.get(position));
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        private final LinearLayout main;
        private final TextView title;
        private final TextView text;
        private final TextView time;
        private final ImageView image;

        MessageHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            title = itemView.findViewById(R.id.message_title);
            text = itemView.findViewById(R.id.message_text);
            time = itemView.findViewById(R.id.message_time);
            image = itemView.findViewById(R.id.message_image);
        }

        void onBind(Message message) {
            main.setBackgroundColor(ColorStyle.getInstance().getBLACKorWHITE());
            title.setTextColor(ColorStyle.getInstance().getTextMainColor());
            text.setTextColor(ColorStyle.getInstance().getTextMainColor());
            time.setTextColor(ColorStyle.getInstance().getLightGray());

            title.setText(message.getTitle() != null ? message.getTitle() : "");
            // The title is hidden when it is null or empty and shown otherwise. Setting both cases
            // matters because a recycled holder keeps the visibility from its previous message.
            title.setVisibility(message.getTitle() != null && !message.getTitle().isEmpty() ? View.VISIBLE : View.GONE);
            // The text is parsed as HTML, so simple tags show as styling rather than as literal
            // markup. A null text shows as empty.
            text.setText(message.getMessage() != null ? Html.fromHtml(message.getMessage()) : "");

            // The time is stored in milliseconds; the clock follows the device's 24-hour setting.
            String pattern = DateFormat.is24HourFormat(mContext) ? "dd.MM.yyyy HH:mm" : "dd.MM.yyyy h:mm a";
            // The pattern and the formatter are built on each bind, so a change to the device's
            // 24-hour setting shows up the next time a row is bound. The same moment reads "18:05"
            // on a 24-hour device and "6:05 PM" on a 12-hour one, with the AM/PM marker following
            // the default locale.
            time.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(message.getTime())));

            String link = message.getImageLink();
            if (link != null && !link.trim().isEmpty()) {
                // A link without a host is a path on the service's server.
                String url = link.startsWith("http") ? link : "https://" + TaxiService.getInstance().getIp() + link;
                image.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(url).into(image);
            } else {
                image.setVisibility(View.GONE);
                // Clearing cancels any Glide load still pending for this reused holder, so an
                // image from an earlier message cannot land in the now hidden view.
                Glide.with(mContext).clear(image);
            }
        }
    }
}
