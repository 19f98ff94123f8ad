/*
 * Binds a list of chat messages to RecyclerView rows and draws each one as the chat user's own
 * message or as the other party's, depending on whether its user id matches the chat user id held
 * by TaxiService. For a reply, getMessage first looks for the parent message in the same list. If
 * the parent is not found there, it fetches it through GetIdMessage and fills the quote strip on
 * the UI thread, using the text view's tag to drop answers meant for recycled rows. A long press
 * on another party's message reveals close and reply controls, and the shared isLongClick flag
 * lets only one row show them until one is tapped. Timestamps are cut down to the time of day when
 * they fall on the date captured at construction.
 */
package org.ta.easy.activity.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.pending.clas.id_mess.MessageId;
import org.ta.easy.activity.pending.clas.mess2.Response;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.net.GetIdMessage;
import org.ta.easy.view.ViewUtil;

public class Adapter_Chat extends RecyclerView.Adapter<Adapter_Chat.ViewItemHolder> {
    /**
     * Used for Glide loads and GetIdMessage, and cast to Activity to post fetched results onto the
     * UI thread.
     */
    Context context;
    /**
     * Avatar source for the other party's messages: a non-blank URL loads a picture, otherwise the
     * first character of the name is shown.
     */
    String url_driver, name_driver_img;
    /**
     * Held by reference, not copied; every position lookup, parent search and item count reads it
     * directly, so changes made elsewhere need the adapter to be notified.
     */
    List<Response> list;
    /**
     * Sent with the parent id to GetIdMessage when a quoted message must be fetched.
     */
    Integer idRoom = 0;
    @FunctionalInterface
    public interface OnItemClickListener {
        void onItemClick(Response item);
    }
    private OnItemClickListener mItemClick;
    private final LayoutInflater mInflater;
    /**
     * Shared by all rows, not kept per row: a long press sets it to false and a close or reply tap
     * sets it back to true, so only one row at a time shows the controls.
     */
    boolean isLongClick = true;
    /**
     * Set to the views of the row whose controls were last dismissed by a close or reply tap.
     */
    ImageView selected_not_answer, selected_reply;
    LinearLayout selected_layout_name_room;
    /**
     * Today's date as yyyy-MM-dd in the default locale, computed once in the constructor and
     * compared with each message's date part during bind.
     */
    String formattedDate;

    public Adapter_Chat(Context context, List<Response> list, Integer idRoom, String url_driver, String name_driver_img) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.idRoom = idRoom;
        this.url_driver = url_driver;
        this.name_driver_img = name_driver_img;
        /////start date
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        formattedDate = df.format(c);
        /////stop date
        this.list = list;

    }

    @NonNull
    @Override
    public ViewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // One layout serves both directions; bind toggles lin_my and lin_notmy instead of using
        // view types, so any holder can show either kind.
        view = mInflater.inflate(R.layout.mess_layout, parent, false);


        return new ViewItemHolder(view);

    }

    /**
     * Called at the start of every bind so recycled rows pick up current colours; the contrast
     * colour goes to own-message texts, the avatar letter, the reply text and the linia bar.
     */
    public void setStyle(@NonNull ViewItemHolder holder) {

        int msg_text_color = ViewUtil.getContrastColor();

        holder.Text_image.setTextColor(msg_text_color);
        holder.reply_text.setTextColor(msg_text_color);
        holder.name_chat_my.setTextColor(msg_text_color);
        holder.time2.setTextColor(msg_text_color);
        holder.linia.setBackgroundColor(msg_text_color);
        // Only an exact match with white swaps in the white reply icon.
        if (msg_text_color == Color.WHITE) {
            holder.imageView24.setImageResource(R.drawable.reply_icon_white);
        }


        BaseActivity.VecImage1(holder.not_answer, "ic_close_vector", ColorStyle.getInstance()._BcGroundWindowAlt());
        BaseActivity.VecImage1(holder.imageView24, "reply_icon", ColorStyle.getInstance()._BcGroundWindowAlt());
        BaseActivity.VecImage1(holder.imageView24_nomy, "reply_icon", ColorStyle.getInstance()._BcGroundWindowAlt());
        BaseActivity.VecImage1(holder.reply, "reply_icon", ColorStyle.getInstance()._BcGroundWindowAlt());


    }

    @Override
    public void onBindViewHolder(@NonNull ViewItemHolder holder, final int position) {
        setStyle(holder);

        // A sender id different from the chat user id takes this branch for the other party's
        // message; otherwise the own-message branch below runs.
        if (TaxiService.getInstance().getChatUserId() != list.get(holder.getAbsoluteAdapterPosition()).getUserId()) {
            ((holder.mess_conatainer)).setBackgroundResource(R.drawable.bg_driver_message);

            ((holder.mess_conatainer)).getBackground().setColorFilter(Color.parseColor("#F9F9F9"), PorterDuff.Mode.MULTIPLY);

            // MULTIPLY blends the brand colour into the letter badge's existing background
            // drawable.
            holder.Text_image.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.MULTIPLY);

            holder.name.setText(list.get(holder.getAbsoluteAdapterPosition()).getUserId() + "");

            holder.name_chat.setText(list.get(holder.getAbsoluteAdapterPosition()).getText());

            // Provisional value only, because the date block at the end of bind always overwrites
            // it.
            holder.time.setText(list.get(holder.getAbsoluteAdapterPosition()).getCreatedAt());

            // Hidden first so that a recycled row shows the picture only when the URL branch below
            // turns it back on.
            holder.driv_img.setVisibility(View.GONE);

            // Null or blank names clear the letter, which keeps charAt(0) from throwing on an
            // empty string; "Ann" shows "A".
            if (name_driver_img != null) {
                if (!name_driver_img.trim().equals("")) {
                    holder.Text_image.setText(name_driver_img.charAt(0) + "");
                } else {

                    holder.Text_image.setText("");
                }
            } else {

                holder.Text_image.setText("");
            }
            if (url_driver != null) {
                if (!url_driver.trim().equals("")) {
                    holder.Text_image.setVisibility(View.GONE);
                    holder.driv_img.setVisibility(View.VISIBLE);
                    Glide.with(this.context).load(url_driver).apply(new RequestOptions().placeholder(R.drawable.ic_smile)).circleCrop().into(holder.driv_img);
                }
            }
            holder.lin_my.setVisibility(View.GONE);
            holder.lin_notmy.setVisibility(View.VISIBLE);
            // Highlights the bubble with the brand colour at alpha 50 of 255 and shows close and
            // reply. While the flag is false, long presses on other rows do nothing. Returning
            // false leaves the event unconsumed.
            holder.itemView.setOnLongClickListener(view -> {
                if (isLongClick) {
                    holder.layout_name_room.setBackground(null);
                    holder.layout_name_room.setBackgroundResource(R.drawable.baloon);
                    holder.layout_name_room.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_ATOP);
                    (holder.layout_name_room.getBackground()).setAlpha(50);
                    holder.not_answer.setVisibility(View.VISIBLE);
                    holder.reply.setVisibility(View.VISIBLE);
                    isLongClick = false;
                }

                return false;
            });
            // Hides both controls and leaves the bubble with no background, since null replaces
            // the resource set just before it. This reopens long presses for all rows.
            holder.not_answer.setOnClickListener(view -> {
                selected_not_answer = holder.not_answer;
                selected_reply = holder.reply;
                selected_layout_name_room = holder.layout_name_room;
                holder.not_answer.setVisibility(View.GONE);
                holder.reply.setVisibility(View.GONE);

                holder.layout_name_room.setBackgroundResource(R.drawable.baloon);
                holder.layout_name_room.setBackground(null);
                isLongClick = true;
            });
            // Does the same cleanup as close, then passes the message at the row's current
            // position to mItemClick, which setOnItemClickListener must have set, since there is
            // no null check here.
            holder.reply.setOnClickListener(view -> {
                selected_not_answer = holder.not_answer;
                selected_reply = holder.reply;
                selected_layout_name_room = holder.layout_name_room;
                holder.not_answer.setVisibility(View.GONE);
                holder.reply.setVisibility(View.GONE);

                holder.layout_name_room.setBackgroundResource(R.drawable.baloon);
                holder.layout_name_room.setBackground(null);
                mItemClick.onItemClick(list.get(holder.getAbsoluteAdapterPosition()));
                isLongClick = true;

            });
            // A non-null parent id marks a reply, so the quote strip and divider are shown and
            // getMessage fills the text.
            if (list.get(holder.getAdapterPosition()).getParentId() != null) {

                holder.reply_lin_nomy.setVisibility(View.VISIBLE);
                getMessage(list.get(holder.getAdapterPosition()).getParentId(), holder.reply_lin_nomy, holder.reply_text_nomy);
                holder.line_lin.setVisibility(View.VISIBLE);

            } else {
                holder.reply_lin_nomy.setVisibility(View.GONE);
                holder.line_lin.setVisibility(View.GONE);
                // Clearing the tag makes any fetch still pending for the message this row showed
                // before discard its result.
                holder.reply_text_nomy.setTag(null);
            }


        } else {


            holder.lin_my.setBackgroundResource(R.drawable.bg_client_message);

            holder.name_chat_my.setText(list.get(holder.getAbsoluteAdapterPosition()).getText());
            holder.time2.setText(list.get(holder.getAbsoluteAdapterPosition()).getCreatedAt());

            holder.lin_my.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.MULTIPLY);


            holder.lin_notmy.setVisibility(View.GONE);
            holder.lin_my.setVisibility(View.VISIBLE);
            // Own messages use the same reply lookup, but with reply_lin and reply_text instead of
            // the _nomy views.
            if (list.get(holder.getAdapterPosition()).getParentId() != null) {
                holder.reply_lin.setVisibility(View.VISIBLE);

                getMessage(list.get(holder.getAdapterPosition()).getParentId(), holder.reply_lin, holder.reply_text);

            } else {

                holder.reply_lin.setVisibility(View.GONE);
                holder.reply_text.setTag(null);
            }

        }

        // createdAt is treated as date, "T", time, then "+" and an offset: splitting at "+" drops
        // the offset, "T" becomes a space, and splitting at the space yields the date and time. A
        // date equal to formattedDate shows only the time; any other date shows both. A missing
        // time part or a null string throws, and the catch clears both fields.
        try {
            String date = list.get(holder.getAbsoluteAdapterPosition()).getCreatedAt();
            String[] date1 = date.split("\\+");
            date1[0] = date1[0].replace("T", " ");
            String[] date2 = date1[0].split(" ");

            if (date2[0].equals(formattedDate)) {
                holder.time.setText(date2[1]);
                holder.time2.setText(date2[1]);
            } else {
                holder.time.setText(date1[0]);
                holder.time2.setText(date1[0]);
            }
        } catch (Exception ex) {
            holder.time.setText("");
            holder.time2.setText("");
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once at inflation, so binds only set values and listeners.
     */
    class ViewItemHolder extends RecyclerView.ViewHolder {
        private final TextView name, reply_text, reply_text_nomy;
        private final TextView Text_image;
        private final TextView name_chat, name_chat_my;
        private final LinearLayout lin_my, lin_notmy;

        private final LinearLayout layout_name_room, mess_conatainer, reply_lin_nomy, reply_lin, line_lin, linia;
        private final TextView time, time2;
        private final ImageView not_answer, reply, imageView24, driv_img, imageView24_nomy;

        ViewItemHolder(View itemView) {
            super(itemView);
            linia = itemView.findViewById(R.id.linia);
            name_chat = itemView.findViewById(R.id.name_chat);
            lin_notmy = itemView.findViewById(R.id.lin_notmy);
            name = itemView.findViewById(R.id.name);
            Text_image = itemView.findViewById(R.id.Text_image);

            name_chat_my = itemView.findViewById(R.id.name_chat_my);
            lin_my = itemView.findViewById(R.id.lin_my);
            mess_conatainer = itemView.findViewById(R.id.mess_conatainer);
            time = itemView.findViewById(R.id.time);
            time2 = itemView.findViewById(R.id.time2);
            reply_lin_nomy = itemView.findViewById(R.id.reply_lin_nomy);
            reply_text = itemView.findViewById(R.id.reply_text);
            layout_name_room = itemView.findViewById(R.id.layout_name_room);
            not_answer = itemView.findViewById(R.id.not_answer);
            reply = itemView.findViewById(R.id.reply);
            reply_lin = itemView.findViewById(R.id.reply_lin);
            reply_text_nomy = itemView.findViewById(R.id.reply_text_nomy);
            line_lin = itemView.findViewById(R.id.line_lin);
            imageView24 = itemView.findViewById(R.id.imageView24);
            driv_img = itemView.findViewById(R.id.driv_img);
            imageView24_nomy = itemView.findViewById(R.id.imageView24_nomy);
        }

    }

    /**
     * Must be called before any reply tap, because the reply handler invokes the listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClick = listener;
    }


    /**
     * Tags the text view with the parent id before anything else, so the async result can check
     * that the row still wants this parent. Scans the whole list; each match shows the strip and
     * wraps the text in backticks, and with duplicate ids the last match wins.
     */
    public void getMessage(int ParentId, LinearLayout rply_, TextView tetx_) {
        String text = "";
        tetx_.setTag(ParentId);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(ParentId)) {
                rply_.setVisibility(View.VISIBLE);
                text = list.get(i).getText();
                tetx_.setText("`" + text + "`");
            }
        }
        // Parent message not in the loaded list: fetch it from the server
        if (text.equals("")) {
            // Also runs when the parent is in the list but its text is empty, because only the
            // collected text is checked.
            new GetIdMessage(idRoom, ParentId, context).get(new GetIdMessage.CustomCallback() {
                @Override
                public void onSucess(String result) {
                    // The try covers only the Activity cast and the posting; the Gson parse inside
                    // the runnable runs later on the UI thread, outside this catch.
                    try {

                        ((Activity) context).runOnUiThread(() -> {
                            // Integer.valueOf boxes the id so that equals compares it with the
                            // boxed tag set earlier; a changed or null tag means the row was
                            // rebound, so the result is dropped.
                            if (!Integer.valueOf(ParentId).equals(tetx_.getTag())) {
                                return;
                            }
                            MessageId msg = new Gson().fromJson(result, MessageId.class);
                            // Empty fetched text hides the strip; otherwise the text is quoted in
                            // backticks, the same way as local matches.
                            if (!msg.getResponse().getText().equals("")) {
                                rply_.setVisibility(View.VISIBLE);
                                tetx_.setText("`" + msg.getResponse().getText() + "`");

                            } else {
                                rply_.setVisibility(View.GONE);

                            }

                        });
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String ErrorValue) {

                }
            });
        }
    }

    public void SelectedOff() {

    }

}
