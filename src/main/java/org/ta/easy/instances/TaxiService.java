package org.ta.easy.instances;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.favorit.fav_adapter.service_info.NewServiceInfo;
import org.ta.easy.activity.order_activity.utilclass.ProposePrice;
import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.EventNotifications;
import org.ta.easy.queries.api.utils.Utility;
import org.ta.easy.service.classes.todriver.ToDriver;

/**
 * Two roles in one class. As a Gson model it is one entry of the service list (id, ip, protocol,
 * phone format and the fields shown in the list). As the singleton from getInstance() it is the
 * chosen service together with the state of the running app: colours, settings, tariffs, the
 * selected order and the LiveData the screens observe.
 * <p>
 * Every state field is transient, so Gson and Java serialization (the NUMBER_PARAMS extra) carry
 * only the list entry.
 */
public class TaxiService implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "TaxiService";
    private static final String DEFAULT_BRAND_COLOR = "#05C800";

    private static TaxiService instance;

    public static synchronized TaxiService getInstance() {
        if (instance == null) {
            instance = new TaxiService();
        }
        return instance;
    }

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("ip")
    @Expose
    private String ip = "";
    @SerializedName("protocol")
    @Expose
    private String protocol = "https";
    @SerializedName("phoneFormat")
    @Expose
    private String phoneFormat = "";
    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;
    @SerializedName("form")
    @Expose
    private Form form;

    /**
     * The sign-up form options of a service.
     */
    public static class Form implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("personalInfoHidden")
        @Expose
        private boolean personalInfoHidden;

        public boolean isPersonalInfoHidden() {
            return personalInfoHidden;
        }
    }

    private transient String ip2 = "";
    private transient String api = "";
    private transient String pacKage = "";
    private transient String pushToken = "";
    private transient String userResponseToken = " ";
    private transient NewServiceInfo newServiceInfo;
    private transient List<TaxiService> serviceList = new ArrayList<>();

    private transient Integer brandColor;
    private transient String brandColor2;
    private transient Integer brandedColorAlt;

    private transient TaxiServiceSettings settings;
    private transient TaxiServiceTariffs tariffs;
    private transient String currency = "";
    private transient int measure = R.string.measure_km;
    private transient boolean cashless;
    private transient boolean isCardpayEnable;
    private transient String mapTileKey = "";
    private transient int chatUserId;
    private transient EventNotifications eventNotifications;

    private transient int selectOrder = -1;
    private transient OrderDB tripsOrder;
    private transient String current_data_order = "_";
    private transient boolean isstart = true;
    private transient boolean isOrderEnd;
    private transient int editAdress;
    private transient int autoC_roads;
    private transient int sizeId_route;
    private transient int id_route;
    private transient ProposePrice proposePrice;
    private transient double proporsePrice;
    private transient int cards_counts;
    private transient String card_default = "";
    private transient Thread payThread;
    private transient String json_favorite;
    private transient String geouuid;
    private transient boolean updateMap;
    private transient int sound_cancel;
    /** The order status last announced (sound and notification) for each order id. */
    public transient Map<Integer, String> announcedStatus = new HashMap<>();

    /** True while the device is online; the offline badges observe it. */
    public transient ObservableBoolean is_inet = new ObservableBoolean(true);
    /** 0 OrderActivity or MapPendingOrder on top, -1 MapAddressPickUp, -2 any other screen. */
    public transient int isUpdateMaoCars = -2;
    /**
     * The id of the last order whose row changed; -1 before any. It always holds a value, because
     * BaseActivity skips the value a new observer is handed first as an old one.
     */
    public transient MutableLiveData<Integer> orderToUpIdDialog = new MutableLiveData<>(-1);
    /** Offers from drivers for auction orders. */
    public transient MutableLiveData<List<SocketMessageAuctionData>> offersFromDriverList = new MutableLiveData<>();
    /** Free cars near the client. */
    public transient MutableLiveData<List<Driver>> OnMapDrivers = new MutableLiveData<>();
    /** Set to true when the tariff prices must be shown again. */
    public transient MutableLiveData<Boolean> UpTarif = new MutableLiveData<>();
    /** One socket frame (JSON text) at a time. */
    public transient MutableLiveData<String> messageSocket = new MutableLiveData<>();
    private transient MutableLiveData<ToDriver> locaTor = new MutableLiveData<>();

    public TaxiService() {
    }

    /**
     * Copies the identity of a list entry into this object (the singleton).
     */
    public void changeTaxi(TaxiService service) {
        if (service == null) return;
        this.id = service.id;
        this.ip = service.ip;
        this.protocol = service.protocol;
        this.phoneFormat = service.phoneFormat;
        this.name = service.name;
        this.logo = service.logo;
        this.country = service.country;
        this.city = service.city;
        this.lat = service.lat;
        this.lng = service.lng;
        this.form = service.form;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp2() {
        return ip2;
    }

    public void setIp2(String ip2) {
        this.ip2 = ip2;
    }

    public String getApiString() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPhoneFormat() {
        return phoneFormat == null ? "" : phoneFormat;
    }

    public void setPhoneFormat(String phoneFormat) {
        this.phoneFormat = phoneFormat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    /**
     * Never null: a service without form options hides nothing.
     */
    public Form getForm() {
        if (form == null) {
            form = new Form();
        }
        return form;
    }

    public List<TaxiService> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<TaxiService> serviceList) {
        this.serviceList = serviceList;
    }

    public String getPacKage() {
        return pacKage == null ? "" : pacKage;
    }

    public void setPacKage(String pacKage) {
        this.pacKage = pacKage;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * The captcha token; " " while no captcha was solved.
     */
    public String get_UserResponseToken() {
        return userResponseToken;
    }

    public void set_UserResponseToken(String userResponseToken) {
        this.userResponseToken = userResponseToken;
    }

    public NewServiceInfo getNewServiceInfo() {
        return newServiceInfo;
    }

    public void setNewServiceInfo(NewServiceInfo newServiceInfo) {
        this.newServiceInfo = newServiceInfo;
    }

    /**
     * The brand colour. Until the service info arrives it is the colour cached in prefs
     * "UserInfo" (colorBrand), else the default green.
     */
    public int getBrandColor() {
        if (brandColor == null) {
            try {
                return Color.parseColor(getBrandColor2());
            } catch (IllegalArgumentException e) {
                return Color.parseColor(DEFAULT_BRAND_COLOR);
            }
        }
        return brandColor;
    }

    public void setBrandColor(int brandColor) {
        this.brandColor = brandColor;
    }

    /**
     * The brand colour as "#rrggbb".
     */
    public String getBrandColor2() {
        if (brandColor2 == null || brandColor2.trim().isEmpty()) {
            String cached = null;
            Context context = AppDB.getContext();
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                cached = sp.getString("colorBrand", null);
            }
            return cached != null ? cached : DEFAULT_BRAND_COLOR;
        }
        return brandColor2;
    }

    public void setBrandColor2(String brandColor2) {
        this.brandColor2 = brandColor2;
    }

    /**
     * The brand colour for the dark theme: the one set, else the one cached in prefs "UserInfo"
     * (colorBrandAlt), else the brand colour.
     */
    public int getBrandedColorAlt() {
        if (brandedColorAlt == null) {
            Context context = AppDB.getContext();
            String cached = context == null ? null
                    : context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("colorBrandAlt", null);
            try {
                return cached != null ? Color.parseColor(cached) : getBrandColor();
            } catch (IllegalArgumentException e) {
                return getBrandColor();
            }
        }
        return brandedColorAlt;
    }

    public void setBrandedColorAlt(int brandedColorAlt) {
        this.brandedColorAlt = brandedColorAlt;
    }

    /**
     * Never null. Before the settings of this run arrive, the settings stored by the last run
     * are used, and without those the defaults.
     */
    public TaxiServiceSettings getSettings() {
        if (settings == null) {
            SettingsAn stored = null;
            try {
                List<SettingsAn> all = AppDB.getInstance().getDatabase().getSettingALL().getAll();
                if (!all.isEmpty()) {
                    stored = all.get(0);
                }
            } catch (Exception e) {
                Log.d(TAG, "getSettings: " + e.getMessage());
            }
            if (stored == null) {
                return new TaxiServiceSettings();
            }
            settings = new TaxiServiceSettings(stored);
        }
        return settings;
    }

    public void setSettings(TaxiServiceSettings settings) {
        this.settings = settings;
    }

    public void setTariffsList(TaxiServiceTariffs tariffs) {
        this.tariffs = tariffs;
    }

    /**
     * The tariffs with the additional options; an empty set before the settings arrive.
     */
    public TaxiServiceTariffs getTariffList() {
        if (tariffs == null) {
            tariffs = new TaxiServiceTariffs(new ArrayList<>());
        }
        return tariffs;
    }

    /**
     * Only the tariffs, in server order.
     */
    public List<TaxiServiceTariffs.Tariff> getTariffsList() {
        return getTariffList().getTariffList();
    }

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMeasure(int measure) {
        this.measure = measure;
    }

    /**
     * The point last chosen on a map, or the centre of the service's city.
     */
    public LatLng getLatLng() {
        if (lat == null || lng == null) return null;
        return new LatLng(lat, lng);
    }

    public void setLatLng(LatLng latLng) {
        if (latLng == null) {
            this.lat = null;
            this.lng = null;
        } else {
            this.lat = latLng.latitude;
            this.lng = latLng.longitude;
        }
    }

    /**
     * The centre of the service's city from the settings; the last known point without them.
     */
    public LatLng getCity_srvice() {
        LatLng city = getSettings().getCityLatLng();
        if (city != null) return city;
        LatLng last = getLatLng();
        return last != null ? last : new LatLng(0, 0);
    }

    public boolean getCashless() {
        return cashless;
    }

    public void setCashless(boolean cashless) {
        this.cashless = cashless;
    }

    public boolean get_isCardpayEnable() {
        return isCardpayEnable;
    }

    public void set_isCardpayEnable(Boolean isCardpayEnable) {
        this.isCardpayEnable = isCardpayEnable != null && isCardpayEnable;
    }

    public String getMapTileKey() {
        return mapTileKey;
    }

    public void setMapTileKey(String mapTileKey) {
        this.mapTileKey = mapTileKey;
    }

    public int getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(Integer chatUserId) {
        this.chatUserId = chatUserId == null ? 0 : chatUserId;
    }

    public EventNotifications getEventNotifications() {
        return eventNotifications;
    }

    public void setEventNotifications(EventNotifications eventNotifications) {
        this.eventNotifications = eventNotifications;
    }

    /**
     * The event notifications for one trigger (the place in the app that shows them) that are
     * due: never shown, shown but reusable, or changed on the server since they were shown.
     * What was shown is kept in prefs "PERSISTANT_STORAGE_NAME": event_&lt;id&gt; (the reusable
     * flag) and event_data&lt;id&gt; (the updatedAt time). Never null.
     */
    public List<EventNotification> getES(int trigger, Context context) {
        List<EventNotification> result = new ArrayList<>();
        if (eventNotifications == null || eventNotifications.getEventNotifications() == null) {
            return result;
        }
        SharedPreferences pref = context.getSharedPreferences("PERSISTANT_STORAGE_NAME", Context.MODE_PRIVATE);
        for (EventNotification e : eventNotifications.getEventNotifications()) {
            if (e == null || e.getTrigger() != trigger) continue;
            String shown = "event_" + e.getId();
            if (!pref.contains(shown) || pref.getBoolean(shown, false)) {
                result.add(e);
                continue;
            }
            try {
                long shownAt = pref.getLong("event_data" + e.getId(), 0);
                if (Utility.getDate(e.getUpdatedAt()) > shownAt) {
                    result.add(e);
                }
            } catch (Exception ex) {
                Log.d(TAG, "getES: " + ex.getMessage());
            }
        }
        return result;
    }

    /**
     * The full address of a picture or file on the service's server; a full URL is kept.
     */
    public String getUrlString(String path) {
        if (path == null) return null;
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return "https://" + getIp() + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * Index into activeJobDAO().getAll(); -1 means none.
     */
    public int getSelectOrder() {
        return selectOrder;
    }

    public void setSelectOrder(int selectOrder) {
        this.selectOrder = selectOrder;
    }

    public OrderDB getTripsOrder() {
        return tripsOrder;
    }

    public void setTripsOrder(OrderDB tripsOrder) {
        this.tripsOrder = tripsOrder;
    }

    public void setCurrent_data_order(String current_data_order) {
        this.current_data_order = current_data_order;
    }

    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }

    public boolean get_isOrderEnd() {
        return isOrderEnd;
    }

    public void set_isOrderEnd(boolean isOrderEnd) {
        this.isOrderEnd = isOrderEnd;
    }

    /**
     * The index of the address being edited; 0 is the pickup.
     */
    public int getEditAdress() {
        return editAdress;
    }

    public void setEditAdress(int editAdress) {
        this.editAdress = editAdress;
    }

    public int getAutoC_roads() {
        return autoC_roads;
    }

    public void setAutoC_roads(int autoC_roads) {
        this.autoC_roads = autoC_roads;
    }

    public int getSizeId_route() {
        return sizeId_route;
    }

    public void setSizeId_route(int sizeId_route) {
        this.sizeId_route = sizeId_route;
    }

    public int getId_route() {
        return id_route;
    }

    public void setId_route(int id_route) {
        this.id_route = id_route;
    }

    public void set_ProposePrice(ProposePrice proposePrice) {
        this.proposePrice = proposePrice;
    }

    public double getProporsePrice() {
        return proporsePrice;
    }

    public void setProporsePrice(double proporsePrice) {
        this.proporsePrice = proporsePrice;
    }

    public int getCards_counts() {
        return cards_counts;
    }

    public void setCards_counts(int cards_counts) {
        this.cards_counts = cards_counts;
    }

    /**
     * The masked number of the default card; "" when there is none.
     */
    public String getCard_default() {
        return card_default == null ? "" : card_default;
    }

    public void setCard_default(String card_default) {
        this.card_default = card_default;
    }

    /**
     * A running payment poll is interrupted when it is replaced.
     */
    public void setPayThread(Thread payThread) {
        if (this.payThread != null && this.payThread != payThread) {
            this.payThread.interrupt();
        }
        this.payThread = payThread;
    }

    public String getJson_favorite() {
        return json_favorite;
    }

    public void setJson_favorite(String json_favorite) {
        this.json_favorite = json_favorite;
    }

    public String getGeouuid() {
        return geouuid;
    }

    public void setGeouuid(String geouuid) {
        this.geouuid = geouuid;
    }

    public void setUpdateMap(boolean updateMap) {
        this.updateMap = updateMap;
    }

    public int getSound_cancel() {
        return sound_cancel;
    }

    public void setSound_cancel(int sound_cancel) {
        this.sound_cancel = sound_cancel;
    }

    /**
     * The position of the driver of the selected order.
     */
    public MutableLiveData<ToDriver> locaTorMutableLiveData() {
        return locaTor;
    }
}
