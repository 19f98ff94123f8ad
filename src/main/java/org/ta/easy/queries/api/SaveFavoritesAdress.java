package org.ta.easy.queries.api;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.queries.api.autocomplete.AddressApi;

/**
 * Adds, changes and removes saved addresses: POST address/favorites, PUT and DELETE
 * address/favorites/{id}, with the body {"type","name","address":{address object}}. A 2xx reply
 * ({"status":true,...}) goes to onSucess, anything else to onFailure (OkHttp thread).
 */
public class SaveFavoritesAdress {
    private final Context ctx;

    public SaveFavoritesAdress(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * @param id null adds a new entry, otherwise that entry is replaced
     */
    public void save(String id, String type, String name, String address, GetFavoritesAdress.CustomCallback callback) {
        String json;
        try {
            JSONObject addressObject = new JSONObject(address);
            // A search result picked from the history carries the list tag "type":"history".
            addressObject.remove("type");
            json = new JSONObject().put("type", type).put("name", name).put("address", addressObject).toString();
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        send(id == null ? "POST" : "PUT", id, json, callback);
    }

    public void delete(String id, GetFavoritesAdress.CustomCallback callback) {
        send("DELETE", id, null, callback);
    }

    private void send(String method, String id, String json, GetFavoritesAdress.CustomCallback callback) {
        String path = id == null ? "address/favorites" : "address/favorites/" + Uri.encode(id);
        AddressApi.send(ctx, method, path, json, new AddressApi.Success() {
            @Override
            public void onSuccess(String body) {
                callback.onSucess(body);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }
}
