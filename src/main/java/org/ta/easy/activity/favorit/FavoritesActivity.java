/*
 * Lists, adds, changes and deletes the customer's saved addresses. load fetches the list and show
 * renders it; a tap on an add button or an entry goes to search, which records the kind of address
 * in editType, editId and editName and opens the search screen. onActivityResult may detour
 * through the map screen, then hands the chosen address to send, which saves or deletes on the
 * server and calls load again. The edit fields survive recreation through the saved state, because
 * the result can arrive after the activity was rebuilt.
 */
package org.ta.easy.activity.favorit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.activity.EditFavActivity;
import org.ta.easy.activity.autocompleate.autocomplete.AutoCompleateAdapter;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.GetFavoritesAdress;
import org.ta.easy.queries.api.SaveFavoritesAdress;
import org.ta.easy.utils.parse_json.SuperParser;

/**
 * The customer's saved addresses: home, work and any number of named favourites. An address is
 * found with FavAvtocomActivity (search) or EditFavActivity (map) and then saved on the server.
 * Opened from the pickup screen with extra fromMapPick "goto_edit_home" or "goto_edit_work", it
 * goes straight to the search for that address and closes once it is saved.
 */
public class FavoritesActivity extends BaseActivity {
    /**
     * Request code for the search screen; its result may ask for the map screen, which answers
     * under REQUEST_MAP.
     */
    private static final int REQUEST_SEARCH = 555;
    private static final int REQUEST_MAP = 556;
    /**
     * Indexed by editType: 0 home, 1 work, 2 favourite. TYPES gives the type sent to the server
     * and RESULT_KEYS the extra under which the search screen returns the address, so both arrays
     * must keep this order.
     */
    private static final String[] TYPES = {"home", "work", "favorite"};
    private static final String[] RESULT_KEYS = {"MY_HOME", "MY_WORK", "MY_FAV"};

    private List<String> favorites = new ArrayList<>();
    private int editType;
    /**
     * Server id of the entry being changed; null when a new entry is being added, which for a
     * favourite makes onActivityResult ask for a name.
     */
    private String editId;
    private String editName = "";
    /**
     * Set when opened from the pickup screen; together with saved it makes the screen close after
     * the reload that follows a successful save.
     */
    private boolean fromMapPick;
    /**
     * True after a successful save, false after a delete, so deleting never closes the
     * pickup-started screen.
     */
    private boolean saved;

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_favorites);
        initButton(R.id.btnAddHome, 0);
        initButton(R.id.btnAddWork, 1);
        initButton(R.id.btnAddFavorite, 2);
        String from = getIntent().getStringExtra("fromMapPick");
        fromMapPick = from != null;
        if (savedInstanceState != null) {
            // recreated: the search screen opened before is still on the back stack, and its
            // result is read for the kind of address it was opened for
            editType = savedInstanceState.getInt("editType");
            editId = savedInstanceState.getString("editId");
            editName = savedInstanceState.getString("editName", "");
        } else if ("goto_edit_home".equals(from)) {
            // Only on a fresh start: after recreation the search screen is already open and must
            // not be started a second time.
            search(0, null);
        } else if ("goto_edit_work".equals(from)) {
            search(1, null);
        }
        load();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("editType", editType);
        outState.putString("editId", editId);
        outState.putString("editName", editName);
    }

    private void initButton(int id, int type) {
        Button button = findViewById(id);
        set_buttons(button, TaxiService.getInstance().getBrandColor());
        button.setOnClickListener(v -> search(type, null));
    }

    /**
     * Fetches the list (GET address/favorites) and keeps the raw reply for the search screens.
     */
    private void load() {
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        new GetFavoritesAdress(this).getAutFav(new GetFavoritesAdress.CustomCallback() {
            @Override
            public void onSucess(String value) {
                // The raw reply is stored in TaxiService before the UI step, so search screens
                // opened later read the current list.
                TaxiService.getInstance().setJson_favorite(value);
                runOnUiThread(() -> {
                    // Opened from the pickup screen and just saved: the screen closes instead of
                    // showing the list.
                    if (fromMapPick && saved) {
                        finish();
                        return;
                    }
                    show(SuperParser.getAdreesFromResponse(value));
                });
            }

            @Override
            public void onFailure(String errorValue) {
                runOnUiThread(() -> findViewById(R.id.progressbar).setVisibility(View.GONE));
            }
        });
    }

    private void show(List<String> list) {
        favorites = list;
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        boolean hasHome = false;
        boolean hasWork = false;
        for (String item : list) {
            // Checks every entry's type; once a home or a work entry exists, the matching add
            // button is hidden, so only changing it remains possible.
            hasHome |= SuperParser.getTypePoleString(item, "type").equals("home");
            hasWork |= SuperParser.getTypePoleString(item, "type").equals("work");
        }
        findViewById(R.id.btnAddHome).setVisibility(hasHome ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnAddWork).setVisibility(hasWork ? View.GONE : View.VISIBLE);
        TextView empty = findViewById(R.id.empty);
        empty.setTextColor(ColorStyle.getInstance().getLightGray());
        AutoCompleateAdapter adapter = new AutoCompleateAdapter(this, favorites);
        adapter.setEmpty(empty);
        adapter.setOnItemClickListener((item, position) -> askChange(item));
        RecyclerView recycler = findViewById(R.id.list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    private void askChange(String item) {
        String title = SuperParser.getTypePoleString(SuperParser.getAdressString(item), "main");
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(new String[]{getString(R.string.change), getString(R.string.delete)}, (dialog, which) -> {
                    if (which == 0) {
                        // A type outside TYPES gives -1, which Math.max turns into 0, so such an
                        // entry is edited as a home address.
                        int type = java.util.Arrays.asList(TYPES).indexOf(SuperParser.getTypePoleString(item, "type"));
                        search(Math.max(type, 0), item);
                    } else {
                        // Delete needs only the id; address null tells send to delete rather than
                        // save.
                        send(SuperParser.getTypePoleString(item, "id"), null, null);
                    }
                })
                .show();
    }

    /**
     * Opens the search for a home (0), work (1) or other (2) address; fav is the entry being
     * changed, or null for a new one. The map picker started from there begins at the pickup.
     */
    private void search(int type, String fav) {
        editType = type;
        editId = fav == null ? null : SuperParser.getTypePoleString(fav, "id");
        editName = fav == null ? "" : SuperParser.getTypePoleString(fav, "name");
        List<OrderDB> orders = AppDB.getInstance().getDatabase().activeJobDAO().getAll();
        // Looks for the draft order, the one whose id_order is -1; with several the last one wins,
        // and -1 is stored as the selection when there is none.
        int draft = -1;
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getId_order() == -1) draft = i;
        }
        TaxiService.getInstance().setSelectOrder(draft);
        TaxiService.getInstance().setAutoC_roads(0);
        Intent intent = new Intent(this, FavAvtocomActivity.class).putExtra("type", type);
        if (fav != null) intent.putExtra("puter", fav);
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_SEARCH && data.hasExtra("EDIT")) {
            // EDIT means the user chose to pick on the map; the address then comes from
            // EditFavActivity instead of the search.
            startActivityForResult(new Intent(this, EditFavActivity.class), REQUEST_MAP);
            return;
        }
        // The key depends on where the address came from: the map screen uses EDITMAP, the search
        // uses RESULT_KEYS[editType], for example editType 1 reads MY_WORK.
        String address = data.getStringExtra(requestCode == REQUEST_MAP ? "EDITMAP" : RESULT_KEYS[editType]);
        if (address == null) return;
        // A new favourite needs a name: the dialog proposes the address's main part and saves with
        // no id. Home, work and changed entries use editName, which is empty for new ones.
        if (editType == 2 && editId == null) {
            EditText name = new EditText(this);
            name.setText(SuperParser.getTypePoleString(address, "main"));
            new AlertDialog.Builder(this)
                    .setTitle(R.string.favorite_name)
                    .setView(name)
                    .setPositiveButton(R.string.save, (dialog, which) -> send(null, address, name.getText().toString().trim()))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            send(editId, address, editName);
        }
    }

    /**
     * Saves (address given) or deletes (address null) one entry, then reloads the list.
     */
    private void send(String id, String address, String name) {
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        GetFavoritesAdress.CustomCallback callback = new GetFavoritesAdress.CustomCallback() {
            @Override
            public void onSucess(String value) {
                // Recorded before the reload so load knows whether this request was a save.
                saved = address != null;
                // The spinner stays visible through the reload until show or a failure hides it.
                runOnUiThread(FavoritesActivity.this::load);
            }

            @Override
            public void onFailure(String errorValue) {
                runOnUiThread(() -> {
                    findViewById(R.id.progressbar).setVisibility(View.GONE);
                    Toast.makeText(FavoritesActivity.this, R.string.error_server, Toast.LENGTH_LONG).show();
                });
            }
        };
        if (address == null) {
            new SaveFavoritesAdress(this).delete(id, callback);
        } else {
            // A null id creates an entry and an id changes that entry; the type comes from
            // editType at the time of sending.
            new SaveFavoritesAdress(this).save(id, TYPES[editType], name, address, callback);
        }
    }
}
