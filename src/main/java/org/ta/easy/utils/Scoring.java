/*
 * Plays short event sounds through the shared MyMediaPlayer instance, choosing a raw resource for
 * each event and language. getRawUri turns an event key into a raw resource id. doInitSound passes
 * that id to the player and logs any exception instead of throwing it.
 */
package org.ta.easy.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

import org.ta.easy.instances.TaxiService;

public final class Scoring extends ContextWrapper {

    Context ctx;

    public Scoring(Context ctx) {
        super(ctx);
        this.ctx = ctx;
    }

    public void orderOk() {
        doInitSound(this, getRawUri("order_ok"));
    }

    public void orderCancel() {
        doInitSound(this, getRawUri("order_cancel"));
    }

    public void carOnPos() {
        doInitSound(this, getRawUri("car_onpos"));
    }

    public void NOcar() {
        doInitSound(this, getRawUri("nocar"));
    }

    public void carOk() {
        doInitSound(this, getRawUri("car_ok"));
    }

    /**
     * Returns a resource id, where 0 means not found. "get_offer" resolves by its exact name.
     * Other keys get a language suffix, picked by whether a resource with the bare key name
     * exists. If it exists, the suffix is the saved "lang_app" choice, or the device language when
     * none was saved. If it does not, the device language is used. For key "nocar", saved "de" and
     * device "fr": "nocar_de" if raw "nocar" exists, otherwise "nocar_fr".
     */
    public int getRawUri(String key) {
        if (key.equals("get_offer"))
            return this.ctx.getResources().getIdentifier(key, "raw", TaxiService.getInstance().getPacKage());
        SharedPreferences sharedPref = getSharedPreferences("prefs", MODE_PRIVATE);
        String savedLang = sharedPref.getString("lang_app", "_");
        if (savedLang.equals("_"))  { // Язык пользователя не выбран из модалки смены языка
            savedLang = Locale.getDefault().getLanguage();
        }
        String arg = key + "_";
        arg += this.ctx.getResources().getIdentifier(key, "raw", TaxiService.getInstance().getPacKage()) == 0 ? Locale.getDefault().getLanguage() : savedLang;
        return this.ctx.getResources().getIdentifier(arg, "raw", TaxiService.getInstance().getPacKage());
    }

    private void doInitSound(Context ctx, int track) {
        try {
            MyMediaPlayer.getMediaPlayerInstance().playAudioFile(ctx, track);
        } catch (Exception exp) {
            Log.d("Scoring: ", "doInitSound " + exp.getMessage());
        }
    }
}
