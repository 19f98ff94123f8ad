/*
 * Holds service-wide settings that Gson reads from JSON, with each JSON key named by
 * @SerializedName after its field. No method computes anything: each getter returns its field as
 * stored and each setter replaces it. Most fields are boxed wrappers that stay null when their key
 * is absent from the payload. A few fields have initializers, and those survive a missing key
 * because Gson builds the object through the implicit no-argument constructor before filling in
 * the keys it finds.
 */
package org.ta.easy.bd_data.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service {
    /**
     * Stays null when the payload has no currency key; nothing here checks or normalizes the text.
     */
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("allowShareTrip")
    @Expose
    private Boolean allowShareTrip;
    @SerializedName("showTariffsDialog")
    @Expose
    private Boolean showTariffsDialog;
    /**
     * Boxed, so an absent key shows up as null; unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("freeWaitTime")
    @Expose
    private Integer freeWaitTime;
    @SerializedName("defaultPaymentType")
    @Expose
    private String defaultPaymentType;
    @SerializedName("allowInvoiceRequest")
    @Expose
    private Boolean allowInvoiceRequest;
    @SerializedName("requireEndAddress")
    @Expose
    private Boolean requireEndAddress;
    /**
     * Kept as the raw integer from the JSON with no range check; this class gives the values no
     * meaning.
     */
    @SerializedName("mapTileType")
    @Expose
    private Integer mapTileType;
    /**
     * Like mapTileType, a raw integer kept as received, and null when the key is absent.
     */
    @SerializedName("distanceUnit")
    @Expose
    private Integer distanceUnit;
    @SerializedName("mapTileLink")
    @Expose
    private String mapTileLink;
    @SerializedName("showDriverPhone")
    @Expose
    private Boolean showDriverPhone;
    @SerializedName("showCars")
    @Expose
    private Boolean showCars;
    @SerializedName("allowPreOrder")
    @Expose
    private Boolean allowPreOrder;
    @SerializedName("selectCar")
    @Expose
    private Boolean selectCar;
    /**
     * Gson parses the nested JSON object into AdditionalCost; the field is null when the key is
     * missing.
     */
    @SerializedName("additionalCost")
    @Expose
    private AdditionalCost additionalCost;
    @SerializedName("usePaymentCard")
    @Expose
    private Boolean usePaymentCard;
    @SerializedName("allowDriverReviews")
    @Expose
    private Boolean allowDriverReviews;
    @SerializedName("showDriverPhoneOnMap")
    @Expose
    private Boolean showDriverPhoneOnMap;
    @SerializedName("allowInputApartment")
    @Expose
    private Boolean allowInputApartment;
    @SerializedName("showAddressDialog")
    @Expose
    private Boolean showAddressDialog;
    @SerializedName("allowInputBuilding")
    @Expose
    private Boolean allowInputBuilding;
    @SerializedName("allowInputEntrance")
    @Expose
    private Boolean allowInputEntrance;
    @SerializedName("useBonuses")
    @Expose
    private Boolean useBonuses;
    @SerializedName("useBonusesByDefault")
    @Expose
    private Boolean useBonusesByDefault;

    /**
     * Initialized to false, so a payload without this key reads as false rather than null;
     * allowVoipCalls, showTopAddressInMainView, auctionEnabled and hideCost follow the same
     * pattern.
     */
    @SerializedName("callDriverViaSip")
    @Expose
    private Boolean callDriverViaSip = false;

    /**
     * Defaults to an empty string instead of null, so getMapTileKey returns a non-null String
     * unless the JSON or setMapTileKey supplies null.
     */
    @SerializedName("mapTileKey")
    @Expose
    private String mapTileKey = "";
    /**
     * Unlike the fields around it, this one has no initializer, so it is null when the key is
     * absent.
     */
    @SerializedName("allowPreOrderForMoreWeek")
    @Expose
    private Boolean allowPreOrderForMoreWeek;
    @SerializedName("allowVoipCalls")
    @Expose
    private Boolean allowVoipCalls = false;

    @SerializedName("showTopAddressInMainView")
    @Expose
    private Boolean showTopAddressInMainView = false;

    @SerializedName("auctionEnabled")
    @Expose
    private Boolean auctionEnabled = false;


    @SerializedName("hideCost")
    @Expose
    private Boolean hideCost = false;


    /**
     * The false default covers only a missing key; after setHideCost(null) this returns null.
     */
    public Boolean getHideCost() {
        return hideCost;
    }

    public void setHideCost(Boolean hideCost) {
        this.hideCost = hideCost;
    }

    @SerializedName("autocompleteMinChars")
    @Expose
    private Integer autocompleteMinChars;

    /**
     * Null when absent; a caller that needs a number must supply its own fallback.
     */
    @SerializedName("autocompleteDelayMs")
    @Expose
    private Integer autocompleteDelayMs;

    public Integer getAutocompleteMinChars() {
        return autocompleteMinChars;
    }

    public void setAutocompleteMinChars(Integer autocompleteMinChars) {
        this.autocompleteMinChars = autocompleteMinChars;
    }

    public Integer getAutocompleteDelayMs() {
        return autocompleteDelayMs;
    }

    public void setAutocompleteDelayMs(Integer autocompleteDelayMs) {
        this.autocompleteDelayMs = autocompleteDelayMs;
    }

    /**
     * Returns false when the key was absent, because the field starts out false.
     */
    public Boolean getAuctionEnabled() {
        return auctionEnabled;
    }

    public void setAuctionEnabled(Boolean auctionEnabled) {
        this.auctionEnabled = auctionEnabled;
    }

    public Boolean getShowTopAddressInMainView() {
        return showTopAddressInMainView;
    }

    public void setShowTopAddressInMainView(Boolean showTopAddressInMainView) {
        this.showTopAddressInMainView = showTopAddressInMainView;
    }

    public String getMapTileKey() {
        return mapTileKey;
    }

    public void setMapTileKey(String mapTileKey) {
        this.mapTileKey = mapTileKey;
    }

    /**
     * May return null, so check for null or compare with Boolean.TRUE before using it as a
     * condition; the same holds for every Boolean getter whose field has no initializer.
     */
    public Boolean getAllowPreOrderForMoreWeek() {
        return allowPreOrderForMoreWeek;
    }

    public void setAllowPreOrderForMoreWeek(Boolean allowPreOrderForMoreWeek) {
        this.allowPreOrderForMoreWeek = allowPreOrderForMoreWeek;
    }

    public Boolean getCallDriverViaSip() {
        return callDriverViaSip;
    }

    public void setCallDriverViaSip(Boolean callDriverViaSip) {
        this.callDriverViaSip = callDriverViaSip;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Boolean getRequireEndAddress() {
        return requireEndAddress;
    }

    public void setRequireEndAddress(Boolean requireEndAddress) {
        this.requireEndAddress = requireEndAddress;
    }

    public Boolean getShowCars() {
        return showCars;
    }

    public void setShowCars(Boolean showCars) {
        this.showCars = showCars;
    }

    public Boolean getSelectCar() {
        return selectCar;
    }

    public void setSelectCar(Boolean selectCar) {
        this.selectCar = selectCar;
    }

    public Boolean getShowDriverPhone() {
        return showDriverPhone;
    }

    public void setShowDriverPhone(Boolean showDriverPhone) {
        this.showDriverPhone = showDriverPhone;
    }

    public Boolean getShowDriverPhoneOnMap() {
        return showDriverPhoneOnMap;
    }

    public void setShowDriverPhoneOnMap(Boolean showDriverPhoneOnMap) {
        this.showDriverPhoneOnMap = showDriverPhoneOnMap;
    }

    public Boolean getAllowPreOrder() {
        return allowPreOrder;
    }

    public void setAllowPreOrder(Boolean allowPreOrder) {
        this.allowPreOrder = allowPreOrder;
    }

    public Boolean getUseBonuses() {
        return useBonuses;
    }

    public void setUseBonuses(Boolean useBonuses) {
        this.useBonuses = useBonuses;
    }

    public Boolean getUseBonusesByDefault() {
        return useBonusesByDefault;
    }

    public void setUseBonusesByDefault(Boolean useBonusesByDefault) {
        this.useBonusesByDefault = useBonusesByDefault;
    }

    public Boolean getUsePaymentCard() {
        return usePaymentCard;
    }

    public void setUsePaymentCard(Boolean usePaymentCard) {
        this.usePaymentCard = usePaymentCard;
    }

    public Integer getMapTileType() {
        return mapTileType;
    }

    public void setMapTileType(Integer mapTileType) {
        this.mapTileType = mapTileType;
    }

    public String getMapTileLink() {
        return mapTileLink;
    }

    public void setMapTileLink(String mapTileLink) {
        this.mapTileLink = mapTileLink;
    }

    public Boolean getShowAddressDialog() {
        return showAddressDialog;
    }

    public void setShowAddressDialog(Boolean showAddressDialog) {
        this.showAddressDialog = showAddressDialog;
    }

    public Boolean getAllowInputBuilding() {
        return allowInputBuilding;
    }

    public void setAllowInputBuilding(Boolean allowInputBuilding) {
        this.allowInputBuilding = allowInputBuilding;
    }

    public Boolean getAllowInputEntrance() {
        return allowInputEntrance;
    }

    public void setAllowInputEntrance(Boolean allowInputEntrance) {
        this.allowInputEntrance = allowInputEntrance;
    }

    public Boolean getAllowInputApartment() {
        return allowInputApartment;
    }

    public void setAllowInputApartment(Boolean allowInputApartment) {
        this.allowInputApartment = allowInputApartment;
    }

    public Boolean getShowTariffsDialog() {
        return showTariffsDialog;
    }

    public void setShowTariffsDialog(Boolean showTariffsDialog) {
        this.showTariffsDialog = showTariffsDialog;
    }

    public Boolean getAllowDriverReviews() {
        return allowDriverReviews;
    }

    public void setAllowDriverReviews(Boolean allowDriverReviews) {
        this.allowDriverReviews = allowDriverReviews;
    }

    public Boolean getAllowInvoiceRequest() {
        return allowInvoiceRequest;
    }

    public void setAllowInvoiceRequest(Boolean allowInvoiceRequest) {
        this.allowInvoiceRequest = allowInvoiceRequest;
    }

    public Integer getFreeWaitTime() {
        return freeWaitTime;
    }

    public void setFreeWaitTime(Integer freeWaitTime) {
        this.freeWaitTime = freeWaitTime;
    }

    /**
     * Returns the stored instance itself, not a copy, so changes made through it alter these
     * settings.
     */
    public AdditionalCost getAdditionalCost() {
        return additionalCost;
    }

    /**
     * Stores the given reference as is; passing null clears the nested settings.
     */
    public void setAdditionalCost(AdditionalCost additionalCost) {
        this.additionalCost = additionalCost;
    }

    public Boolean getAllowShareTrip() {
        return allowShareTrip;
    }

    public void setAllowShareTrip(Boolean allowShareTrip) {
        this.allowShareTrip = allowShareTrip;
    }

    public Integer getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(Integer distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public String getDefaultPaymentType() {
        return defaultPaymentType;
    }

    public void setDefaultPaymentType(String defaultPaymentType) {
        this.defaultPaymentType = defaultPaymentType;
    }

    /**
     * Returns false when the key was absent, but setAllowVoipCalls(null) makes it return null.
     */
    public Boolean getAllowVoipCalls() {
        return allowVoipCalls;
    }

    public void setAllowVoipCalls(Boolean allowVoipCalls) {
        this.allowVoipCalls = allowVoipCalls;
    }

}
