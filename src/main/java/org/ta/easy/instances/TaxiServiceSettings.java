package org.ta.easy.instances;

import com.google.android.gms.maps.model.LatLng;

import org.ta.easy.bd_data.settings.AdditionalCost;
import org.ta.easy.bd_data.settings.Info;
import org.ta.easy.bd_data.settings.Response;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.bd_data.settings.SettingsAn;

/**
 * The service settings the screens ask about, read from the settings reply with a default for
 * every value the reply leaves out. The no-argument constructor gives the defaults alone (used
 * before any settings are known).
 */
public class TaxiServiceSettings {

    /**
     * Which map the screens use, from service.mapTileType: 2 is Yandex; 1 is the Google map with
     * the service's own tiles (mapTileLink); anything else is the plain Google map.
     */
    public enum MapType {
        GOOGLE, TILES, YANDEX
    }

    private MapType mapType = MapType.GOOGLE;
    private boolean useDriverRate = true;
    private boolean carSelectAvailable;
    private boolean allowInputBuilding;
    private boolean allowInputEntrance;
    private boolean allowInputApartment;
    private boolean requireEndAddress;
    private boolean showDriverPhone;
    private boolean allowShareTrip;
    /** 0 kilometres, 1 miles. */
    private int distanceUnit;
    /** Minutes. */
    private int freewaitTime;
    private AdditionalCost adCos = new AdditionalCost();
    private LatLng cityLatLng;

    public TaxiServiceSettings() {
    }

    public TaxiServiceSettings(SettingsAn settingsAn) {
        Response response = settingsAn == null ? null : settingsAn.getResponse();
        if (response == null) return;
        Service service = response.getService();
        if (service != null) {
            Integer tile = service.getMapTileType();
            if (tile != null && tile == 2) {
                mapType = MapType.YANDEX;
            } else if (tile != null && tile == 1) {
                mapType = MapType.TILES;
            }
            useDriverRate = isTrue(service.getAllowDriverReviews(), true);
            carSelectAvailable = isTrue(service.getSelectCar(), false);
            allowInputBuilding = isTrue(service.getAllowInputBuilding(), false);
            allowInputEntrance = isTrue(service.getAllowInputEntrance(), false);
            allowInputApartment = isTrue(service.getAllowInputApartment(), false);
            requireEndAddress = isTrue(service.getRequireEndAddress(), false);
            showDriverPhone = isTrue(service.getShowDriverPhone(), false);
            allowShareTrip = isTrue(service.getAllowShareTrip(), false);
            // The server counts 1 as kilometres; any other unit is miles.
            distanceUnit = service.getDistanceUnit() == null || service.getDistanceUnit() == 1 ? 0 : 1;
            freewaitTime = service.getFreeWaitTime() == null ? 0 : service.getFreeWaitTime();
            if (service.getAdditionalCost() != null) {
                adCos = service.getAdditionalCost();
            }
        }
        Info info = response.getInfo();
        if (info != null && info.getLat() != null && info.getLng() != null) {
            cityLatLng = new LatLng(info.getLat(), info.getLng());
        }
    }

    private static boolean isTrue(Boolean value, boolean absent) {
        return value == null ? absent : value;
    }

    public MapType getMapType() {
        return mapType;
    }

    /** Whether the customer rates the driver after a trip. */
    public boolean isUseDriverRate() {
        return useDriverRate;
    }

    public boolean isCarSelectAvailable() {
        return carSelectAvailable;
    }

    public boolean isallow_input_building() {
        return allowInputBuilding;
    }

    public boolean isallow_input_entrance() {
        return allowInputEntrance;
    }

    public boolean isallow_input_apartment() {
        return allowInputApartment;
    }

    public boolean isRequireEndAddress() {
        return requireEndAddress;
    }

    public boolean isShowDriverPhone() {
        return showDriverPhone;
    }

    public boolean getAllowShareTrip() {
        return allowShareTrip;
    }

    /** 0 kilometres, 1 miles. */
    public int getDistanceUnit() {
        return distanceUnit;
    }

    /** Free waiting time in minutes. */
    public int getFreewaitTime() {
        return freewaitTime;
    }

    /** The add-cost buttons; never null. */
    public AdditionalCost getAdCos() {
        return adCos;
    }

    /** The centre of the service's city; null when unknown. */
    public LatLng getCityLatLng() {
        return cityLatLng;
    }
}
