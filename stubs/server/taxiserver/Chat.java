// Part of the stand-in for the taxi service's own server (see TaxiServer): the chat between a customer
// and the driver of an order (a room is opened when a car takes the order; the simulated driver greets,
// says when it has arrived and answers each message a few clock seconds later), and the customer's
// WebSocket (wss://…/socket), which carries the frames newOffer, newMessage, searchTimeout and
// orderUpdate as they happen.
package taxiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

public class Chat {

    private final State state;
    private final Dispatch desk;

    public Chat(State state) {
        this.state = state;
        this.desk = Dispatch.of(state);
    }

    public void register(TaxiServer server) {
        desk.setServer(server);
        server.on("GET", Api.customer("chat/(\\d+)"), Api.locked(state, this::room));
        server.on("GET", Api.customer("chat/(\\d+)/message/(\\d+)"), Api.locked(state, this::message));
        server.on("POST", Api.customer("chat/(\\d+)/message"), Api.locked(state, this::send));
        server.on("POST", Api.customer("chat/(\\d+)/read"), Api.locked(state, this::read));
        server.onSocket(Api.customer("socket"), this::socket);
    }

    private Dispatch.Room own(Call call, State.Customer customer) {
        Dispatch.Room room = desk.rooms.get(call.intGroup(1));
        return room != null && room.customer == customer ? room : null;
    }

    /** GET chat/{room}: {"unread", "messages":[{"id","userId","text","createdAt","parentId"}]}, oldest first. */
    private Reply room(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Room room = own(call, customer);
        if (room == null) return Reply.error(404, "No such chat");
        JsonArray messages = new JsonArray();
        for (Dispatch.Message message : room.messages) {
            messages.add(Dispatch.messageJson(message));
        }
        JsonObject response = new JsonObject();
        response.addProperty("id", room.id);
        response.addProperty("orderId", room.orderId);
        response.addProperty("unread", room.unread());
        response.add("messages", messages);
        return Reply.ok(response);
    }

    /** GET chat/{room}/message/{id}: one message. */
    private Reply message(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Room room = own(call, customer);
        if (room == null) return Reply.error(404, "No such chat");
        int id = call.intGroup(2);
        for (Dispatch.Message message : room.messages) {
            if (message.id == id) return Reply.ok(Dispatch.messageJson(message));
        }
        return Reply.error(404, "No such message");
    }

    /** POST chat/{room}/message {"text","parentId"}: the customer's message; the driver answers later. */
    private Reply send(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Room room = own(call, customer);
        if (room == null) return Reply.error(404, "No such chat");
        Dispatch.Trip trip = desk.trip(room.orderId);
        if (trip == null || Dispatch.COMPLETED.equals(trip.order.status) || Dispatch.CANCELED.equals(trip.order.status)) {
            return Reply.error(409, "The chat is closed");
        }
        JsonObject body = call.json();
        String text = Api.string(body, "text", "").trim();
        if (text.isEmpty()) return Reply.error(422, "The message is empty");
        Integer parentId = null;
        JsonElement parent = body.get("parentId");
        if (parent != null && !parent.isJsonNull()) {
            parentId = parent.getAsInt();
            boolean known = false;
            for (Dispatch.Message message : room.messages) {
                known |= message.id == parentId;
            }
            if (!known) return Reply.error(422, "No message " + parentId + " to reply to");
        }
        return Reply.ok(Dispatch.messageJson(desk.customerSays(room, text, parentId)));
    }

    /** POST chat/{room}/read: the customer has read every message. */
    private Reply read(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Dispatch.Room room = own(call, customer);
        if (room == null) return Reply.error(404, "No such chat");
        for (Dispatch.Message message : room.messages) {
            message.read = true;
        }
        JsonObject response = new JsonObject();
        response.addProperty("unread", 0);
        return Reply.ok(response);
    }

    /** The socket of the customer whose bearer token the upgrade carries; null (refused) for none. */
    private WebSocketListener socket(Headers headers) {
        State.Customer customer;
        synchronized (state) {
            customer = Api.signedIn(state, headers.get("Authorization"));
        }
        if (customer == null) return null;
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                desk.opened(customer, socket);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                desk.closed(customer, socket);
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                desk.closed(customer, socket);
            }
        };
    }
}
