package org.ta.easy.instances.map;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;

import org.ta.easy.AppDB;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.bd_data.settings.SettingsAn;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Chooses what the Google map shows from the service settings: mapTileType 1 with a mapTileLink
 * (a URL template with {x}, {y}, {z} and optionally {key}) replaces Google's tiles by that tile
 * server; anything else keeps the normal Google map.
 */
public class ChooserMap {
    private final GoogleMap map;

    public ChooserMap(GoogleMap map) {
        this.map = map;
    }

    public void chooserMap() {
        try {
            Service service = ((SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0)).getResponse().getService();
            String link = service.getMapTileLink();
            if (service.getMapTileType() == null || service.getMapTileType() != 1 || link == null || link.trim().isEmpty()) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                return;
            }
            String key = service.getMapTileKey() == null ? "" : service.getMapTileKey();
            map.setMapType(GoogleMap.MAP_TYPE_NONE);
            map.addTileOverlay(new TileOverlayOptions().tileProvider(new UrlTileProvider(256, 256) {
                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    try {
                        return new URL(link.replace("{x}", String.valueOf(x)).replace("{y}", String.valueOf(y))
                                .replace("{z}", String.valueOf(zoom)).replace("{key}", key));
                    } catch (MalformedURLException e) {
                        return null;
                    }
                }
            }));
        } catch (Exception e) {
            Log.d("ChooserMap", "chooserMap " + e.getMessage());
        }
    }
}
