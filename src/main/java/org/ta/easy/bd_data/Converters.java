/*
 * Stores nested objects and lists in single text columns as Gson JSON. Every public pair converts
 * one type to text and back through write and read, and those pass null through unchanged in both
 * directions. Room chooses a converter by its parameter and return types, so each stored type
 * needs both directions.
 */
package org.ta.easy.bd_data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.ta.easy.auction.auction.socketMessageAuction.SocketMessageAuctionData;
import org.ta.easy.bd_data.clas.order.OrderAuction;
import org.ta.easy.bd_data.clas.order.OrderCar;
import org.ta.easy.bd_data.clas.order.OrderDriver;
import org.ta.easy.bd_data.clas.order.OrderRoute;
import org.ta.easy.bd_data.settings.Response;
import org.ta.easy.instances.PreOrderTime;

/**
 * Room keeps the nested objects of its rows as Gson JSON text.
 */
public class Converters {
    /**
     * One Gson instance serves every converter; Gson instances are thread-safe, so concurrent Room
     * queries can share it.
     */
    private static final Gson GSON = new Gson();
    /**
     * A TypeToken keeps the element type that List.class would lose; read as a raw List, Gson
     * would turn the numbers of an Integer list into Doubles.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {
    }.getType();
    private static final Type INTEGER_LIST = new TypeToken<List<Integer>>() {
    }.getType();

    private static String write(Object value) {
        // Without this test, Gson would write the text "null" for a null value instead of leaving
        // the column NULL.
        return value == null ? null : GSON.toJson(value);
    }

    private static <T> T read(String json, Type type) {
        // A NULL column stays a null field rather than reaching Gson.
        return json == null ? null : GSON.fromJson(json, type);
    }

    @TypeConverter
    public static String fromStringList(List<String> value) {
        return write(value);
    }

    @TypeConverter
    public static List<String> toStringList(String json) {
        return read(json, STRING_LIST);
    }

    @TypeConverter
    public static String fromIntegerList(List<Integer> value) {
        return write(value);
    }

    @TypeConverter
    public static List<Integer> toIntegerList(String json) {
        // The list [1, 2] is stored as "[1,2]" and read back as Integers.
        return read(json, INTEGER_LIST);
    }

    @TypeConverter
    public static String fromPreOrderTime(PreOrderTime value) {
        return write(value);
    }

    @TypeConverter
    public static PreOrderTime toPreOrderTime(String json) {
        // Object types are read by their class; a field that is absent from the stored JSON keeps
        // its Java default.
        return read(json, PreOrderTime.class);
    }

    @TypeConverter
    public static String fromOrderDriver(OrderDriver value) {
        return write(value);
    }

    @TypeConverter
    public static OrderDriver toOrderDriver(String json) {
        return read(json, OrderDriver.class);
    }

    @TypeConverter
    public static String fromOrderCar(OrderCar value) {
        return write(value);
    }

    @TypeConverter
    public static OrderCar toOrderCar(String json) {
        return read(json, OrderCar.class);
    }

    @TypeConverter
    public static String fromOrderAuction(OrderAuction value) {
        return write(value);
    }

    @TypeConverter
    public static OrderAuction toOrderAuction(String json) {
        return read(json, OrderAuction.class);
    }

    @TypeConverter
    public static String fromOrderRoute(OrderRoute value) {
        return write(value);
    }

    @TypeConverter
    public static OrderRoute toOrderRoute(String json) {
        return read(json, OrderRoute.class);
    }

    @TypeConverter
    public static String fromResponse(Response value) {
        return write(value);
    }

    @TypeConverter
    public static Response toResponse(String json) {
        return read(json, Response.class);
    }

    @TypeConverter
    public static String fromOfferDriver(SocketMessageAuctionData.OfferDriver value) {
        return write(value);
    }

    @TypeConverter
    public static SocketMessageAuctionData.OfferDriver toOfferDriver(String json) {
        // The driver's nested car is written inside the same JSON text, so one column holds the
        // whole driver.
        return read(json, SocketMessageAuctionData.OfferDriver.class);
    }
}
