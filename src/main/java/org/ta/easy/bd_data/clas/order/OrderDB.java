package org.ta.easy.bd_data.clas.order;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.instances.PreOrderTime;

/**
 * An order of the customer: the draft being composed (id_order -1) or an order the server holds.
 * The addresses are kept as the server's address JSON, one string per point, pickup first.
 * <p>
 * An address is either the address object itself
 * {"coordinate":{"lat","lng"},"main","secondary",…} or a favourite wrapping it
 * {"id","type","name","address":{…}}; the readers below take both.
 */
@Entity(tableName = "active_job")
public class OrderDB {
    /** -1 is the draft order. */
    @PrimaryKey
    @ColumnInfo(name = "id_order")
    private int id_order = -1;

    private String status = "";
    private boolean active = true;

    private List<String> adress_j = new ArrayList<>();

    /** Building, entrance and apartment of the pickup. */
    private String housing = "";
    private String entrance = "";
    private String room = "";
    private String comment = "";

    /** The car type of the chosen tariff, as text ("1"). */
    private String tariff_car;
    /** The car the customer picked; null to let the service choose. */
    private Integer id_car;
    /** "cash", "cashless" or "card". */
    private String payment_type = "cash";
    /** The company paying a cashless order. */
    private Integer customerId;
    private boolean use_bonus;
    private Double bonus = 0.0;
    /** Additional option ids. */
    private List<Integer> add_tariff = new ArrayList<>();
    private PreOrderTime pre_order_time;

    private Double cost = 0.0;
    private Double baseCost = 0.0;
    /** The extra cost the customer added to the price. */
    private double additionalCost;

    /** "yyyy-MM-dd'T'HH:mm:ssZZ". */
    private String createdAt;
    /** Seconds of the ride. */
    private Long general_time = 0L;
    /** Seconds the driver waited. */
    private Integer waitTime = 0;
    /** Seconds of free waiting. */
    private long freeWaitTime;
    /** Metres. */
    private int distance;
    private Integer chatRoomId;

    private OrderDriver driver;
    private OrderCar car;
    private OrderAuction auction;
    private OrderRoute route;

    public OrderDB() {
    }

    public int getId_order() {
        return id_order;
    }

    public void setId_order(int id_order) {
        this.id_order = id_order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The points as address JSON; the list itself, so callers may change it.
     */
    public List<String> getAdress_j() {
        if (adress_j == null) {
            adress_j = new ArrayList<>();
        }
        return adress_j;
    }

    public void setAdress_j(List<String> adress_j) {
        this.adress_j = adress_j;
    }

    /**
     * Sets point i, or appends it when the list is shorter. An address given as an object is
     * stored as its text.
     */
    public void replaceAdress_j(int i, Object address) {
        String value = address == null ? null : address.toString();
        List<String> list = getAdress_j();
        if (i >= 0 && i < list.size()) {
            list.set(i, value);
        } else {
            list.add(value);
        }
    }

    private JsonObject addressAt(int i) {
        List<String> list = getAdress_j();
        if (i < 0 || i >= list.size() || list.get(i) == null) return null;
        try {
            JsonElement element = JsonParser.parseString(list.get(i));
            if (!element.isJsonObject()) return null;
            JsonObject object = element.getAsJsonObject();
            if (!object.has("main") && !object.has("coordinate")
                    && object.has("address") && object.get("address").isJsonObject()) {
                return object.getAsJsonObject("address");
            }
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    private String textAt(int i, String key) {
        JsonObject object = addressAt(i);
        if (object == null || !object.has(key)) return "";
        JsonElement value = object.get(key);
        if (value.isJsonNull()) return "";
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The first line of point i; "" when there is no such point. */
    public String getAdr_Main(int i) {
        return textAt(i, "main");
    }

    /** The second line of point i; "" when there is no such point. */
    public String getAdr_Secondary(int i) {
        return textAt(i, "secondary");
    }

    /** The coordinate of point i; null when it has none. */
    public LatLng getLocation(int i) {
        JsonObject object = addressAt(i);
        if (object == null || !object.has("coordinate") || !object.get("coordinate").isJsonObject()) return null;
        try {
            JsonObject c = object.getAsJsonObject("coordinate");
            return new LatLng(c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
        } catch (Exception e) {
            return null;
        }
    }

    public String getHousing() {
        return housing;
    }

    public void setHousing(String housing) {
        this.housing = housing;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTariff_car() {
        return tariff_car;
    }

    public void setTariff_car(String tariff_car) {
        this.tariff_car = tariff_car;
    }

    public Integer getId_car() {
        return id_car;
    }

    public void setId_car(Integer id_car) {
        this.id_car = id_car;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public boolean isUse_bonus() {
        return use_bonus;
    }

    public void setUse_bonus(boolean use_bonus) {
        this.use_bonus = use_bonus;
    }

    public Double getBonus() {
        return bonus;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    /** Never null. */
    public List<Integer> getAdd_tariff() {
        if (add_tariff == null) {
            add_tariff = new ArrayList<>();
        }
        return add_tariff;
    }

    public void setAdd_tariff(List<Integer> add_tariff) {
        this.add_tariff = add_tariff;
    }

    public PreOrderTime getPre_order_time() {
        return pre_order_time;
    }

    public void setPre_order_time(PreOrderTime pre_order_time) {
        this.pre_order_time = pre_order_time;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Double getBaseCost() {
        return baseCost;
    }

    public void setBaseCost(Double baseCost) {
        this.baseCost = baseCost;
    }

    public double getAdditionalCost() {
        return additionalCost;
    }

    public void setAdditionalCost(double additionalCost) {
        this.additionalCost = additionalCost;
    }

    /**
     * The extra cost the customer added, boxed so that it compares with equals against the
     * service's add-cost buttons.
     */
    public Double getAdditionalOptions() {
        return additionalCost;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Long getGeneral_time() {
        return general_time;
    }

    public void setGeneral_time(Long general_time) {
        this.general_time = general_time;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }

    public long getFreeWaitTime() {
        return freeWaitTime;
    }

    public void setFreeWaitTime(long freeWaitTime) {
        this.freeWaitTime = freeWaitTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Integer getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(Integer chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public OrderDriver getDriver() {
        return driver;
    }

    public void setDriver(OrderDriver driver) {
        this.driver = driver;
    }

    public OrderCar getCar() {
        return car;
    }

    public void setCar(OrderCar car) {
        this.car = car;
    }

    public OrderAuction getAuction() {
        return auction;
    }

    public void setAuction(OrderAuction auction) {
        this.auction = auction;
    }

    public OrderRoute getRoute() {
        return route;
    }

    public void setRoute(OrderRoute route) {
        this.route = route;
    }

    @NonNull
    @Override
    public String toString() {
        return "OrderDB{id_order=" + id_order + ", status=" + status + ", points=" + getAdress_j().size() + "}";
    }
}
