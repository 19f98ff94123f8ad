/*
 * Lists the app's languages and stores the one tapped. onCreate builds a single-choice list from
 * the lang_names array and checks the row whose code in lang_codes equals the stored one; a tap
 * writes that code and restarts the app from Loader, directly or after a confirmation dialog.
 */
package org.ta.easy.activity.lng;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.ta.easy.BaseActivity;
import org.ta.easy.Loader;
import org.ta.easy.R;
import org.ta.easy.dialog.DialogChangeLanguage;
import org.ta.easy.instances.ColorStyle;

/**
 * Language picker. The choice is stored as prefs "lang_app" ("_" = the device language). Opened
 * from Loader on the first run (extra activity="Loader") it goes straight back to Loader;
 * otherwise DialogChangeLanguage confirms and the app restarts from Loader in the new language.
 */
public class LangActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        // The two arrays are parallel: row i shows names[i] and stores codes[i], so they must have
        // the same length and order.
        String[] codes = getResources().getStringArray(R.array.lang_codes);
        String[] names = getResources().getStringArray(R.array.lang_names);
        String current = getSharedPreferences("prefs", MODE_PRIVATE).getString("lang_app", "_");

        ListView list = findViewById(R.id.lang_list);
        ((TextView) findViewById(R.id.title)).setTextColor(ColorStyle.getInstance().getTextMainColor());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // With no matching code, for example when "_" is not in lang_codes, no row starts checked.
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(current)) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> choose(codes[position]));
    }

    private void choose(String code) {
        // commit writes synchronously, so the new value is stored before Loader starts and reads
        // it.
        getSharedPreferences("prefs", MODE_PRIVATE).edit().putString("lang_app", code).commit();
        if ("Loader".equals(getIntent().getStringExtra("activity"))) {
            restart();
        } else {
            new DialogChangeLanguage(this, this::restart).show();
        }
    }

    private void restart() {
        // NEW_TASK with CLEAR_TASK drops every open activity, so none of them keeps showing the
        // old language.
        startActivity(new Intent(this, Loader.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return false;
    }
}
