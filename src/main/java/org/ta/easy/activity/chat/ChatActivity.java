/*
 * Shows and sends the messages of one chat room with a driver. onCreate reads the room id and
 * driver details from the extras, wires the list adapter and buttons, subscribes to the shared
 * socket LiveData and does the first load. Every load replaces the whole message list from the
 * server, and a successful send or a "newMessage" frame triggers another load. Requests go through
 * post(), which builds the room URL and headers, while replyToId and sending carry the reply
 * target and the in-flight send between the UI handlers.
 */
package org.ta.easy.activity.chat;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.chat.adapter.Adapter_Chat;
import org.ta.easy.activity.pending.clas.mess.ChatMessg;
import org.ta.easy.activity.pending.clas.mess2.Response;
import org.ta.easy.activity.pending.clas.socket.SocketMessgValue;
import org.ta.easy.databinding.ActivityChatBinding;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.net.GetMessageAllInRoom;
import org.ta.easy.utils.net.OkAsyncPost;

/**
 * Chat with the driver of an order. Extras: "idRoom" (Integer, the order's chat room),
 * "url_driver" and "name_driver_img" (the driver's photo URL and name, for the driver's bubbles).
 * The messages are loaded when the screen opens and again on each "newMessage" socket frame; a
 * long press on a driver's message lets the customer reply to it.
 */
public class ChatActivity extends BaseActivity {

    private ActivityChatBinding binding;
    private Adapter_Chat adapter;
    private final List<Response> messages = new ArrayList<>();
    /**
     * 0 stands for no room: loadMessages and sendMessage both return at once when idRoom is null
     * or not positive, so without the extra nothing is ever requested.
     */
    private Integer idRoom = 0;
    private String urlDriver = "";
    private String nameDriver = "";
    /**
     * Id of the driver's message being answered, or null when not replying; it is sent as parentId
     * and cleared by stopReply after a successful send or a tap on close.
     */
    private Integer replyToId = null;
    /**
     * True while a send is in flight; together with the disabled send button it stops a second tap
     * from posting the same text twice. Both the success and the failure callback reset it.
     */
    private boolean sending = false;
    /**
     * Kept in a field so onDestroy can remove exactly this observer from the shared messageSocket.
     */
    private Observer<String> socketObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The room id is read as a Serializable and cast, so the sender must put an Integer;
            // missing extras keep the defaults 0 and empty strings.
            if (extras.getSerializable("idRoom") != null) idRoom = (Integer) extras.getSerializable("idRoom");
            if (extras.getString("url_driver") != null) urlDriver = extras.getString("url_driver");
            if (extras.getString("name_driver_img") != null) nameDriver = extras.getString("name_driver_img");
        }
        // A blank driver name, for example "  ", falls back to the generic chat title.
        setTitle(nameDriver.trim().isEmpty() ? getString(R.string.chat) : nameDriver);

        adapter = new Adapter_Chat(this, messages, idRoom, urlDriver, nameDriver);
        // The adapter reports the pressed message, which becomes the reply target.
        adapter.setOnItemClickListener(this::startReply);
        binding.chatlist.setLayoutManager(new LinearLayoutManager(this));
        binding.chatlist.setNestedScrollingEnabled(false);
        binding.chatlist.setAdapter(adapter);

        // Tints the spinner and the send button with the brand colour; the button gets no tint if
        // it has no background drawable.
        binding.progressBar.getIndeterminateDrawable().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.SRC_IN);
        if (binding.imageButton.getBackground() != null) {
            binding.imageButton.getBackground().setColorFilter(TaxiService.getInstance().getBrandColor(), PorterDuff.Mode.MULTIPLY);
        }
        binding.replyLin.setVisibility(View.GONE);
        binding.close.setOnClickListener(v -> stopReply());
        binding.imageButton.setOnClickListener(v -> sendMessage());
        binding.putMessage.setHintTextColor(ColorStyle.getInstance().getLightGray());

        // New messages arrive through the socket; the room is then read again.
        socketObserver = message -> {
            try {
                // Each frame on messageSocket is parsed as SocketMessgValue; only action
                // "newMessage" reloads the room, other actions are ignored and unparsable frames
                // are only logged.
                SocketMessgValue value = new Gson().fromJson(message, SocketMessgValue.class);
                if (value != null && "newMessage".equals(value.getAction())) loadMessages();
            } catch (Exception e) {
                Log.d("ChatActivity", "socket " + e.getMessage());
            }
        };
        // Observing with the activity as lifecycle owner delivers frames only while the screen is
        // at least started.
        TaxiService.getInstance().messageSocket.observe(this, socketObserver);

        loadMessages();
    }

    /**
     * Returns the stored app language, or the device language when prefs hold the "_" marker that
     * means following the device.
     */
    private String language() {
        String lang = getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");
        if (lang.equals("_")) lang = Locale.getDefault().getLanguage();
        return lang;
    }

    private OkAsyncPost post(String path, String body) {
        OkAsyncPost request = new OkAsyncPost(String.format("https://%s/taxi/api/v2/customer/chat/" + idRoom + path,
                TaxiService.getInstance().getIp()));
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept-Language", language());
        request.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0).get_token());
        request.addBodyString(body);
        return request;
    }

    /**
     * Reads the room, shows its messages with the newest at the bottom and marks them read.
     */
    private void loadMessages() {
        // Without a room there is nothing to read, and the spinner is not shown.
        if (idRoom == null || idRoom <= 0) return;
        binding.progressBar.setVisibility(View.VISIBLE);
        new GetMessageAllInRoom(idRoom, this).get(new GetMessageAllInRoom.CustomCallback() {
            @Override
            public void onSucess(String value) {
                ChatMessg chat;
                try {
                    // The reply is parsed inside the callback; on bad JSON the spinner is hidden
                    // and the current list stays as it was.
                    chat = new Gson().fromJson(value, ChatMessg.class);
                } catch (Exception e) {
                    Log.d("ChatActivity", "loadMessages " + e.getMessage());
                    runOnUiThread(() -> binding.progressBar.setVisibility(View.GONE));
                    return;
                }
                runOnUiThread(() -> {
                    // The reply can arrive after the user has left; then the views are not
                    // touched.
                    if (isFinishing()) return;
                    binding.progressBar.setVisibility(View.GONE);
                    // The list is refilled in place rather than reassigned, because this same list
                    // object was handed to the adapter in onCreate; a missing response or messages
                    // field leaves it empty.
                    messages.clear();
                    if (chat != null && chat.getResponse() != null && chat.getResponse().getMessages() != null) {
                        messages.addAll(chat.getResponse().getMessages());
                    }
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                    // The room is marked read only when the server counts unread messages, so a
                    // reply with unread 0 sends no /read request.
                    if (chat != null && chat.getResponse() != null && chat.getResponse().getUnread() > 0) markRead();
                });
            }

            @Override
            public void onFailure(String ErrorValue) {
                Log.d("ChatActivity", "loadMessages " + ErrorValue);
                runOnUiThread(() -> binding.progressBar.setVisibility(View.GONE));
            }
        });
    }

    private void markRead() {
        try {
            // The result is only logged and a failure changes nothing on screen; building the
            // request can throw, which is caught here as well.
            post("/read", "{}").doRequest(new OkAsyncPost.CustomCallback() {
                @Override
                public void onSucess(String value) {
                }

                @Override
                public void onFailure(String ErrorValue) {
                    Log.d("ChatActivity", "markRead " + ErrorValue);
                }
            });
        } catch (Exception e) {
            Log.d("ChatActivity", "markRead " + e.getMessage());
        }
    }

    private void scrollToEnd() {
        // Posted so the scroll runs after the new items are laid out; the enclosing scroller is
        // scrolled because nested scrolling of the list is turned off.
        binding.scroller.post(() -> binding.scroller.fullScroll(View.FOCUS_DOWN));
    }

    private void startReply(Response item) {
        // Remembers the id and shows the quoted text above the input until stopReply or a
        // successful send.
        replyToId = item.getId();
        binding.replyText.setText(item.getText());
        binding.replyLin.setVisibility(View.VISIBLE);
        binding.putMessage.requestFocus();
    }

    private void stopReply() {
        replyToId = null;
        binding.replyText.setText("");
        binding.replyLin.setVisibility(View.GONE);
    }

    /**
     * POST chat/{room}/message with {"text", "parentId"}; the room is read again afterwards.
     */
    private void sendMessage() {
        // Surrounding spaces are trimmed, so a message of only spaces counts as empty and is not
        // sent.
        String text = binding.putMessage.getText() == null ? "" : binding.putMessage.getText().toString().trim();
        if (text.isEmpty() || sending || idRoom == null || idRoom <= 0) return;
        JSONObject body = new JSONObject();
        try {
            body.put("text", text);
            // JSONObject.NULL writes an explicit null, for example {"text":"hi","parentId":null}
            // for a plain message and {"text":"ok","parentId":17} when replying to message 17.
            body.put("parentId", replyToId == null ? JSONObject.NULL : replyToId);
        } catch (Exception e) {
            // If the body cannot be built nothing is sent, and the button stays enabled because
            // sending was not yet set.
            return;
        }
        sending = true;
        binding.imageButton.setEnabled(false);
        post("/message", body.toString()).doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onSucess(String value) {
                // UI changes are posted to the main thread because the network callback may run
                // elsewhere.
                runOnUiThread(() -> {
                    sending = false;
                    binding.imageButton.setEnabled(true);
                    // Only after the server accepts the message are the input and the reply bar
                    // cleared; the room is then read again so the new message appears from the
                    // server's list.
                    binding.putMessage.setText("");
                    stopReply();
                    loadMessages();
                });
            }

            @Override
            public void onFailure(String ErrorValue) {
                runOnUiThread(() -> {
                    sending = false;
                    binding.imageButton.setEnabled(true);
                    // On failure the typed text and the reply target are kept, so the user can tap
                    // send again.
                    Toast.makeText(ChatActivity.this, R.string.message_not_sent, Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer from the TaxiService LiveData, which lives on after this screen.
        if (socketObserver != null) TaxiService.getInstance().messageSocket.removeObserver(socketObserver);
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
