/*
 * Maps layout resource ids and root-view tags to binding objects for the androidx data binding
 * library. Each layout is listed in three places: a small internal id, a case that checks the view
 * tag and builds the matching binding class, and an entry in the tag-to-resource lookup. A request
 * goes from the resource id to the internal id through a sparse lookup. It is then routed to one
 * of two switch methods, and the tag is checked before anything is built. Two layouts,
 * footer_layout and nav_header_main, can also be bound from several root views. Unknown layouts
 * yield null or 0 rather than an error.
 */
package org.ta.easy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ta.easy.databinding.ActivityAddFindNewBindingImpl;
import org.ta.easy.databinding.ActivityAddFindNewYandexBindingImpl;
import org.ta.easy.databinding.ActivityAutoCompliteAddress2NewBindingImpl;
import org.ta.easy.databinding.ActivityBonusBindingImpl;
import org.ta.easy.databinding.ActivityCardsListBindingImpl;
import org.ta.easy.databinding.ActivityChatBindingImpl;
import org.ta.easy.databinding.ActivityCheckoutSuccessBindingImpl;
import org.ta.easy.databinding.ActivityChoiceCarYandexBindingImpl;
import org.ta.easy.databinding.ActivityChoiseCarBindingImpl;
import org.ta.easy.databinding.ActivityChsImgPckrBindingImpl;
import org.ta.easy.databinding.ActivityEditNewBindingImpl;
import org.ta.easy.databinding.ActivityEditNewYandexBindingImpl;
import org.ta.easy.databinding.ActivityEvaluateBindingImpl;
import org.ta.easy.databinding.ActivityFavAvtocomBindingImpl;
import org.ta.easy.databinding.ActivityFavoritesBindingImpl;
import org.ta.easy.databinding.ActivityGpscontrollBindingImpl;
import org.ta.easy.databinding.ActivityHistoryBindingImpl;
import org.ta.easy.databinding.ActivityHistoryListBindingImpl;
import org.ta.easy.databinding.ActivityHistoryYandexBindingImpl;
import org.ta.easy.databinding.ActivityInternetContollBindingImpl;
import org.ta.easy.databinding.ActivityLangBindingImpl;
import org.ta.easy.databinding.ActivityMainMapPickNewBindingImpl;
import org.ta.easy.databinding.ActivityMainMapPickNewYandexBindingImpl;
import org.ta.easy.databinding.ActivityMapsWaiting3BindingImpl;
import org.ta.easy.databinding.ActivityMapsWaiting3YandexBindingImpl;
import org.ta.easy.databinding.ActivityMessagesBindingImpl;
import org.ta.easy.databinding.ActivityMultiDialogBindingImpl;
import org.ta.easy.databinding.ActivityNumberLogin2BindingImpl;
import org.ta.easy.databinding.ActivityNumerLoginBindingImpl;
import org.ta.easy.databinding.ActivityOrderConfirm2NewBindingImpl;
import org.ta.easy.databinding.ActivityOrderConfirm2YandexNewBindingImpl;
import org.ta.easy.databinding.ActivityPaymentBindingImpl;
import org.ta.easy.databinding.ActivityPreloaderBindingImpl;
import org.ta.easy.databinding.ActivityProfile2BindingImpl;
import org.ta.easy.databinding.ActivityPromoBindingImpl;
import org.ta.easy.databinding.ActivityServicesListBindingImpl;
import org.ta.easy.databinding.ActivitySipBindingImpl;
import org.ta.easy.databinding.ActivitySipExampleLayoutLoadingDialogBindingImpl;
import org.ta.easy.databinding.ActivitySmsActivityBindingImpl;
import org.ta.easy.databinding.CarSearchBindingImpl;
import org.ta.easy.databinding.ContentOrderNewBindingImpl;
import org.ta.easy.databinding.ContentOrderNewYandexBindingImpl;
import org.ta.easy.databinding.DialogAddBindingImpl;
import org.ta.easy.databinding.DialogAddressConfirmBindingImpl;
import org.ta.easy.databinding.DialogAdvancedatCalendarBindingImpl;
import org.ta.easy.databinding.DialogAdvancedatTimeBindingImpl;
import org.ta.easy.databinding.DialogCancelBindingImpl;
import org.ta.easy.databinding.DialogCarConfirmBindingImpl;
import org.ta.easy.databinding.DialogComentaryBindingImpl;
import org.ta.easy.databinding.DialogFavnameBindingImpl;
import org.ta.easy.databinding.DialogMultiOrderBindingImpl;
import org.ta.easy.databinding.DialogNoTariffBindingImpl;
import org.ta.easy.databinding.DialogOptionsAddBindingImpl;
import org.ta.easy.databinding.DialogPermissionSettingsBindingImpl;
import org.ta.easy.databinding.DialogProposePriceBindingImpl;
import org.ta.easy.databinding.DialogPushBindingImpl;
import org.ta.easy.databinding.DialogQrErrorBindingImpl;
import org.ta.easy.databinding.DialogQrMessBindingImpl;
import org.ta.easy.databinding.DialogTarifInfoBindingImpl;
import org.ta.easy.databinding.DialogTariffs2BindingImpl;
import org.ta.easy.databinding.DialogTimePreBindingImpl;
import org.ta.easy.databinding.DialogTypePayBindingImpl;
import org.ta.easy.databinding.DialogUpOrderBindingImpl;
import org.ta.easy.databinding.EventDialog2BindingImpl;
import org.ta.easy.databinding.EventDialogBindingImpl;
import org.ta.easy.databinding.FeedbackBindingImpl;
import org.ta.easy.databinding.FooterLayoutBindingImpl;
import org.ta.easy.databinding.GmapImplementBindingImpl;
import org.ta.easy.databinding.ItemAuctionBindingImpl;
import org.ta.easy.databinding.ItemTaxiServiceListBindingImpl;
import org.ta.easy.databinding.NavHeaderMainBindingImpl;
import org.ta.easy.databinding.NavigationBindingImpl;
import org.ta.easy.databinding.NavigationHeaderBindingImpl;
import org.ta.easy.databinding.OrderLayout1BindingImpl;
import org.ta.easy.databinding.OrderLayout2BindingImpl;
import org.ta.easy.databinding.QrDialogBindingImpl;
import org.ta.easy.databinding.RideInfo2BindingImpl;

/**
 * Extends the library's DataBinderMapper, so the three views of each layout must agree: the
 * LAYOUT_ constant, its put into INTERNAL_LAYOUT_ID_LOOKUP, its switch case, and its tag key in
 * InnerLayoutIdLookup. Adding a layout to only one of them makes it unreachable or makes its tag
 * check fail. The class holds only static tables filled once at class load and never written again
 * afterwards, so instances carry no state of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal ids run densely from 1 to 77 and never use 0. SparseIntArray.get returns 0 for a
     * key it lacks, so 0 must stay free to mean "not a layout of this mapper". If any constant
     * were 0, its layout could not be told apart from an unknown one, and getDataBinder would
     * return null for it.
     */
    private static final int LAYOUT_ACTIVITYADDFINDNEW = 1;

    private static final int LAYOUT_ACTIVITYADDFINDNEWYANDEX = 2;

    private static final int LAYOUT_ACTIVITYAUTOCOMPLITEADDRESS2NEW = 3;

    private static final int LAYOUT_ACTIVITYBONUS = 4;

    private static final int LAYOUT_ACTIVITYCARDSLIST = 5;

    private static final int LAYOUT_ACTIVITYCHAT = 6;

    private static final int LAYOUT_ACTIVITYCHECKOUTSUCCESS = 7;

    private static final int LAYOUT_ACTIVITYCHOICECARYANDEX = 8;

    private static final int LAYOUT_ACTIVITYCHOISECAR = 9;

    private static final int LAYOUT_ACTIVITYCHSIMGPCKR = 10;

    private static final int LAYOUT_ACTIVITYEDITNEW = 11;

    private static final int LAYOUT_ACTIVITYEDITNEWYANDEX = 12;

    private static final int LAYOUT_ACTIVITYEVALUATE = 13;

    private static final int LAYOUT_ACTIVITYFAVAVTOCOM = 14;

    private static final int LAYOUT_ACTIVITYFAVORITES = 15;

    private static final int LAYOUT_ACTIVITYGPSCONTROLL = 16;

    private static final int LAYOUT_ACTIVITYHISTORY = 17;

    private static final int LAYOUT_ACTIVITYHISTORYLIST = 18;

    private static final int LAYOUT_ACTIVITYHISTORYYANDEX = 19;

    private static final int LAYOUT_ACTIVITYINTERNETCONTOLL = 20;

    private static final int LAYOUT_ACTIVITYLANG = 21;

    private static final int LAYOUT_ACTIVITYMAINMAPPICKNEW = 22;

    private static final int LAYOUT_ACTIVITYMAINMAPPICKNEWYANDEX = 23;

    private static final int LAYOUT_ACTIVITYMAPSWAITING3 = 24;

    private static final int LAYOUT_ACTIVITYMAPSWAITING3YANDEX = 25;

    private static final int LAYOUT_ACTIVITYMESSAGES = 26;

    private static final int LAYOUT_ACTIVITYMULTIDIALOG = 27;

    private static final int LAYOUT_ACTIVITYNUMBERLOGIN2 = 28;

    private static final int LAYOUT_ACTIVITYNUMERLOGIN = 29;

    private static final int LAYOUT_ACTIVITYORDERCONFIRM2NEW = 30;

    private static final int LAYOUT_ACTIVITYORDERCONFIRM2YANDEXNEW = 31;

    private static final int LAYOUT_ACTIVITYPAYMENT = 32;

    private static final int LAYOUT_ACTIVITYPRELOADER = 33;

    private static final int LAYOUT_ACTIVITYPROFILE2 = 34;

    private static final int LAYOUT_ACTIVITYPROMO = 35;

    private static final int LAYOUT_ACTIVITYSERVICESLIST = 36;

    private static final int LAYOUT_ACTIVITYSIP = 37;

    private static final int LAYOUT_ACTIVITYSIPEXAMPLELAYOUTLOADINGDIALOG = 38;

    private static final int LAYOUT_ACTIVITYSMSACTIVITY = 39;

    private static final int LAYOUT_CARSEARCH = 40;

    private static final int LAYOUT_CONTENTORDERNEW = 41;

    private static final int LAYOUT_CONTENTORDERNEWYANDEX = 42;

    private static final int LAYOUT_DIALOGADD = 43;

    private static final int LAYOUT_DIALOGADDRESSCONFIRM = 44;

    private static final int LAYOUT_DIALOGADVANCEDATCALENDAR = 45;

    private static final int LAYOUT_DIALOGADVANCEDATTIME = 46;

    private static final int LAYOUT_DIALOGCANCEL = 47;

    private static final int LAYOUT_DIALOGCARCONFIRM = 48;

    private static final int LAYOUT_DIALOGCOMENTARY = 49;

    /**
     * Value 50 is the last id routed to internalGetViewDataBinding0, because (50 - 1) / 50 is 0 in
     * integer division. A new constant inserted before this one shifts the later ids, so the
     * switch split must be checked again.
     */
    private static final int LAYOUT_DIALOGFAVNAME = 50;

    /**
     * Value 51 is the first id routed to internalGetViewDataBinding1, because (51 - 1) / 50 is 1.
     * The ids 51 to 77 make up that second method's cases.
     */
    private static final int LAYOUT_DIALOGMULTIORDER = 51;

    private static final int LAYOUT_DIALOGNOTARIFF = 52;

    private static final int LAYOUT_DIALOGOPTIONSADD = 53;

    private static final int LAYOUT_DIALOGPERMISSIONSETTINGS = 54;

    private static final int LAYOUT_DIALOGPROPOSEPRICE = 55;

    private static final int LAYOUT_DIALOGPUSH = 56;

    private static final int LAYOUT_DIALOGQRERROR = 57;

    private static final int LAYOUT_DIALOGQRMESS = 58;

    private static final int LAYOUT_DIALOGTARIFINFO = 59;

    private static final int LAYOUT_DIALOGTARIFFS2 = 60;

    private static final int LAYOUT_DIALOGTIMEPRE = 61;

    private static final int LAYOUT_DIALOGTYPEPAY = 62;

    private static final int LAYOUT_DIALOGUPORDER = 63;

    private static final int LAYOUT_EVENTDIALOG = 64;

    private static final int LAYOUT_EVENTDIALOG2 = 65;

    private static final int LAYOUT_FEEDBACK = 66;

    /**
     * footer_layout is one of the two layouts whose binding class takes a View array. It therefore
     * also has a case in the multi-view getDataBinder, and the single-view path wraps its view
     * into an array of one.
     */
    private static final int LAYOUT_FOOTERLAYOUT = 67;

    private static final int LAYOUT_GMAPIMPLEMENT = 68;

    private static final int LAYOUT_ITEMAUCTION = 69;

    private static final int LAYOUT_ITEMTAXISERVICELIST = 70;

    /**
     * nav_header_main is the second layout bound from a View array, handled the same way as
     * footer_layout in both getDataBinder overloads.
     */
    private static final int LAYOUT_NAVHEADERMAIN = 71;

    private static final int LAYOUT_NAVIGATION = 72;

    private static final int LAYOUT_NAVIGATIONHEADER = 73;

    private static final int LAYOUT_ORDERLAYOUT1 = 74;

    private static final int LAYOUT_ORDERLAYOUT2 = 75;

    private static final int LAYOUT_QRDIALOG = 76;

    /**
     * Value 77 is the highest id and equals the number of layouts. The capacities 77 given to
     * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup match this count. With 77, the routing in
     * getDataBinder computes (77 - 1) / 50 = 1, so no third switch method is needed while ids stay
     * at or below 100.
     */
    private static final int LAYOUT_RIDEINFO2 = 77;

    /**
     * Keyed by the R.layout resource id and holding the internal LAYOUT_ id. SparseIntArray keeps
     * its keys sorted and looks them up by binary search, avoiding boxing. The 77 is only the
     * initial capacity, sized to the number of puts below so the arrays do not grow during the
     * static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(77);

    static {
        // Each put links one resource id to its internal id. Resource ids are not in any set order
        // relative to the constants, and SparseIntArray sorts the keys on insertion. If two puts
        // used the same resource key, the later one would replace the earlier.
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_add_find_new, LAYOUT_ACTIVITYADDFINDNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_add_find_new_yandex, LAYOUT_ACTIVITYADDFINDNEWYANDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_auto_complite_address2_new, LAYOUT_ACTIVITYAUTOCOMPLITEADDRESS2NEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_bonus, LAYOUT_ACTIVITYBONUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_cards_list, LAYOUT_ACTIVITYCARDSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_checkout_success, LAYOUT_ACTIVITYCHECKOUTSUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_choice_car_yandex, LAYOUT_ACTIVITYCHOICECARYANDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_choise_car, LAYOUT_ACTIVITYCHOISECAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_chs_img_pckr, LAYOUT_ACTIVITYCHSIMGPCKR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_edit_new, LAYOUT_ACTIVITYEDITNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_edit_new_yandex, LAYOUT_ACTIVITYEDITNEWYANDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_evaluate, LAYOUT_ACTIVITYEVALUATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_fav_avtocom, LAYOUT_ACTIVITYFAVAVTOCOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_favorites, LAYOUT_ACTIVITYFAVORITES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_gpscontroll, LAYOUT_ACTIVITYGPSCONTROLL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_history_list, LAYOUT_ACTIVITYHISTORYLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_history_yandex, LAYOUT_ACTIVITYHISTORYYANDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_internet_contoll, LAYOUT_ACTIVITYINTERNETCONTOLL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_lang, LAYOUT_ACTIVITYLANG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_main_map_pick_new, LAYOUT_ACTIVITYMAINMAPPICKNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_main_map_pick_new_yandex, LAYOUT_ACTIVITYMAINMAPPICKNEWYANDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_maps_waiting3, LAYOUT_ACTIVITYMAPSWAITING3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_maps_waiting3_yandex, LAYOUT_ACTIVITYMAPSWAITING3YANDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_messages, LAYOUT_ACTIVITYMESSAGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_multi_dialog, LAYOUT_ACTIVITYMULTIDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_number_login2, LAYOUT_ACTIVITYNUMBERLOGIN2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_numer_login, LAYOUT_ACTIVITYNUMERLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_order_confirm2_new, LAYOUT_ACTIVITYORDERCONFIRM2NEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_order_confirm2_yandex_new, LAYOUT_ACTIVITYORDERCONFIRM2YANDEXNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_payment, LAYOUT_ACTIVITYPAYMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_preloader, LAYOUT_ACTIVITYPRELOADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_profile2, LAYOUT_ACTIVITYPROFILE2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_promo, LAYOUT_ACTIVITYPROMO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_services_list, LAYOUT_ACTIVITYSERVICESLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_sip, LAYOUT_ACTIVITYSIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_sip_example_layout_loading_dialog, LAYOUT_ACTIVITYSIPEXAMPLELAYOUTLOADINGDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.activity_sms_activity, LAYOUT_ACTIVITYSMSACTIVITY);
        // From here the layouts no longer share a common name prefix. They still use the same
        // one-to-one scheme, and only the internal value decides which switch method handles each
        // one.
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.car_search, LAYOUT_CARSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.content_order_new, LAYOUT_CONTENTORDERNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.content_order_new_yandex, LAYOUT_CONTENTORDERNEWYANDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_add, LAYOUT_DIALOGADD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_address_confirm, LAYOUT_DIALOGADDRESSCONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_advancedat_calendar, LAYOUT_DIALOGADVANCEDATCALENDAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_advancedat_time, LAYOUT_DIALOGADVANCEDATTIME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_cancel, LAYOUT_DIALOGCANCEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_car_confirm, LAYOUT_DIALOGCARCONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_comentary, LAYOUT_DIALOGCOMENTARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_favname, LAYOUT_DIALOGFAVNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_multi_order, LAYOUT_DIALOGMULTIORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_no_tariff, LAYOUT_DIALOGNOTARIFF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_options_add, LAYOUT_DIALOGOPTIONSADD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_permission_settings, LAYOUT_DIALOGPERMISSIONSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_propose_price, LAYOUT_DIALOGPROPOSEPRICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_push, LAYOUT_DIALOGPUSH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_qr_error, LAYOUT_DIALOGQRERROR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_qr_mess, LAYOUT_DIALOGQRMESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_tarif_info, LAYOUT_DIALOGTARIFINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_tariffs2, LAYOUT_DIALOGTARIFFS2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_time_pre, LAYOUT_DIALOGTIMEPRE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_type_pay, LAYOUT_DIALOGTYPEPAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.dialog_up_order, LAYOUT_DIALOGUPORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.event_dialog, LAYOUT_EVENTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.event_dialog2, LAYOUT_EVENTDIALOG2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.feedback, LAYOUT_FEEDBACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.footer_layout, LAYOUT_FOOTERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.gmap_implement, LAYOUT_GMAPIMPLEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.item_auction, LAYOUT_ITEMAUCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.item_taxi_service_list, LAYOUT_ITEMTAXISERVICELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.navigation, LAYOUT_NAVIGATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.navigation_header, LAYOUT_NAVIGATIONHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.order_layout1, LAYOUT_ORDERLAYOUT1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.order_layout2, LAYOUT_ORDERLAYOUT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.qr_dialog, LAYOUT_QRDIALOG);
        // The final put, for the id with value 77. After this block the table holds exactly 77
        // pairs and is only read.
        INTERNAL_LAYOUT_ID_LOOKUP.put(org.ta.easy.R.layout.ride_info2, LAYOUT_RIDEINFO2);
    }

    /**
     * Builds the binding for internal ids 1 to 50. It returns a new binding only when the view tag
     * equals that layout's expected tag string. It throws IllegalArgumentException when the id
     * matches but the tag differs. It returns null when no case matches, which only happens if the
     * caller routed an id from outside this range. The component and view are passed straight to
     * the binding constructor.
     */
    private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId,
                                                        Object tag) {
        // Cases are the constants from LAYOUT_ACTIVITYADDFINDNEW (1) to LAYOUT_DIALOGFAVNAME (50).
        // The constants are compile-time ints, so the switch can use them as case labels.
        switch (internalId) {
            case  LAYOUT_ACTIVITYADDFINDNEW: {
                // The tag check calls equals on the string literal with the tag as argument. A tag
                // that is not a String, or is a String with any other text, gives false.
                // getDataBinder has already thrown if the tag was null, so null never reaches this
                // test. The expected tag is "layout/" plus the layout name plus "_0", the same
                // text used as the key in InnerLayoutIdLookup.
                if ("layout/activity_add_find_new_0".equals(tag)) {
                    return new ActivityAddFindNewBindingImpl(component, view);
                }
                // Concatenation uses the tag's toString, so the message shows what the view
                // actually carried. Every case in both switch methods ends this way, so a known
                // layout with a wrong tag always fails loudly instead of returning null.
                throw new IllegalArgumentException("The tag for activity_add_find_new is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYADDFINDNEWYANDEX: {
                if ("layout/activity_add_find_new_yandex_0".equals(tag)) {
                    return new ActivityAddFindNewYandexBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_find_new_yandex is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYAUTOCOMPLITEADDRESS2NEW: {
                if ("layout/activity_auto_complite_address2_new_0".equals(tag)) {
                    return new ActivityAutoCompliteAddress2NewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_auto_complite_address2_new is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYBONUS: {
                if ("layout/activity_bonus_0".equals(tag)) {
                    return new ActivityBonusBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bonus is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCARDSLIST: {
                if ("layout/activity_cards_list_0".equals(tag)) {
                    return new ActivityCardsListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_cards_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCHAT: {
                if ("layout/activity_chat_0".equals(tag)) {
                    return new ActivityChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCHECKOUTSUCCESS: {
                if ("layout/activity_checkout_success_0".equals(tag)) {
                    return new ActivityCheckoutSuccessBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_checkout_success is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCHOICECARYANDEX: {
                if ("layout/activity_choice_car_yandex_0".equals(tag)) {
                    return new ActivityChoiceCarYandexBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_choice_car_yandex is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCHOISECAR: {
                if ("layout/activity_choise_car_0".equals(tag)) {
                    return new ActivityChoiseCarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_choise_car is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCHSIMGPCKR: {
                if ("layout/activity_chs_img_pckr_0".equals(tag)) {
                    return new ActivityChsImgPckrBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_chs_img_pckr is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYEDITNEW: {
                if ("layout/activity_edit_new_0".equals(tag)) {
                    return new ActivityEditNewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_edit_new is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYEDITNEWYANDEX: {
                if ("layout/activity_edit_new_yandex_0".equals(tag)) {
                    return new ActivityEditNewYandexBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_edit_new_yandex is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYEVALUATE: {
                if ("layout/activity_evaluate_0".equals(tag)) {
                    return new ActivityEvaluateBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_evaluate is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFAVAVTOCOM: {
                if ("layout/activity_fav_avtocom_0".equals(tag)) {
                    return new ActivityFavAvtocomBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_fav_avtocom is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFAVORITES: {
                if ("layout/activity_favorites_0".equals(tag)) {
                    return new ActivityFavoritesBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_favorites is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYGPSCONTROLL: {
                if ("layout/activity_gpscontroll_0".equals(tag)) {
                    return new ActivityGpscontrollBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_gpscontroll is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYHISTORY: {
                if ("layout/activity_history_0".equals(tag)) {
                    return new ActivityHistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYHISTORYLIST: {
                if ("layout/activity_history_list_0".equals(tag)) {
                    return new ActivityHistoryListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_history_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYHISTORYYANDEX: {
                if ("layout/activity_history_yandex_0".equals(tag)) {
                    return new ActivityHistoryYandexBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_history_yandex is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYINTERNETCONTOLL: {
                if ("layout/activity_internet_contoll_0".equals(tag)) {
                    return new ActivityInternetContollBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_internet_contoll is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYLANG: {
                if ("layout/activity_lang_0".equals(tag)) {
                    return new ActivityLangBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_lang is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMAINMAPPICKNEW: {
                if ("layout/activity_main_map_pick_new_0".equals(tag)) {
                    return new ActivityMainMapPickNewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main_map_pick_new is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMAINMAPPICKNEWYANDEX: {
                if ("layout/activity_main_map_pick_new_yandex_0".equals(tag)) {
                    return new ActivityMainMapPickNewYandexBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main_map_pick_new_yandex is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMAPSWAITING3: {
                if ("layout/activity_maps_waiting3_0".equals(tag)) {
                    return new ActivityMapsWaiting3BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_maps_waiting3 is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMAPSWAITING3YANDEX: {
                if ("layout/activity_maps_waiting3_yandex_0".equals(tag)) {
                    return new ActivityMapsWaiting3YandexBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_maps_waiting3_yandex is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMESSAGES: {
                if ("layout/activity_messages_0".equals(tag)) {
                    return new ActivityMessagesBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_messages is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMULTIDIALOG: {
                if ("layout/activity_multi_dialog_0".equals(tag)) {
                    return new ActivityMultiDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_multi_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYNUMBERLOGIN2: {
                if ("layout/activity_number_login2_0".equals(tag)) {
                    return new ActivityNumberLogin2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_number_login2 is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYNUMERLOGIN: {
                if ("layout/activity_numer_login_0".equals(tag)) {
                    return new ActivityNumerLoginBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_numer_login is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYORDERCONFIRM2NEW: {
                if ("layout/activity_order_confirm2_new_0".equals(tag)) {
                    return new ActivityOrderConfirm2NewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_order_confirm2_new is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYORDERCONFIRM2YANDEXNEW: {
                if ("layout/activity_order_confirm2_yandex_new_0".equals(tag)) {
                    return new ActivityOrderConfirm2YandexNewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_order_confirm2_yandex_new is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYPAYMENT: {
                if ("layout/activity_payment_0".equals(tag)) {
                    return new ActivityPaymentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_payment is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYPRELOADER: {
                if ("layout/activity_preloader_0".equals(tag)) {
                    return new ActivityPreloaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_preloader is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYPROFILE2: {
                if ("layout/activity_profile2_0".equals(tag)) {
                    return new ActivityProfile2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_profile2 is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYPROMO: {
                if ("layout/activity_promo_0".equals(tag)) {
                    return new ActivityPromoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_promo is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSERVICESLIST: {
                if ("layout/activity_services_list_0".equals(tag)) {
                    return new ActivityServicesListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_services_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSIP: {
                if ("layout/activity_sip_0".equals(tag)) {
                    return new ActivitySipBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sip is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSIPEXAMPLELAYOUTLOADINGDIALOG: {
                if ("layout/activity_sip_example_layout_loading_dialog_0".equals(tag)) {
                    return new ActivitySipExampleLayoutLoadingDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sip_example_layout_loading_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSMSACTIVITY: {
                if ("layout/activity_sms_activity_0".equals(tag)) {
                    return new ActivitySmsActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sms_activity is invalid. Received: " + tag);
            }
            case  LAYOUT_CARSEARCH: {
                if ("layout/car_search_0".equals(tag)) {
                    return new CarSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for car_search is invalid. Received: " + tag);
            }
            case  LAYOUT_CONTENTORDERNEW: {
                if ("layout/content_order_new_0".equals(tag)) {
                    return new ContentOrderNewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for content_order_new is invalid. Received: " + tag);
            }
            case  LAYOUT_CONTENTORDERNEWYANDEX: {
                if ("layout/content_order_new_yandex_0".equals(tag)) {
                    return new ContentOrderNewYandexBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for content_order_new_yandex is invalid. Received: " + tag);
            }
            // Cases for the dialog_ layouts follow the same tag-then-construct pattern. Only the
            // expected string and the binding class change from case to case.
            case  LAYOUT_DIALOGADD: {
                if ("layout/dialog_add_0".equals(tag)) {
                    return new DialogAddBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_add is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGADDRESSCONFIRM: {
                if ("layout/dialog_address_confirm_0".equals(tag)) {
                    return new DialogAddressConfirmBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_address_confirm is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGADVANCEDATCALENDAR: {
                if ("layout/dialog_advancedat_calendar_0".equals(tag)) {
                    return new DialogAdvancedatCalendarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_advancedat_calendar is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGADVANCEDATTIME: {
                if ("layout/dialog_advancedat_time_0".equals(tag)) {
                    return new DialogAdvancedatTimeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_advancedat_time is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGCANCEL: {
                if ("layout/dialog_cancel_0".equals(tag)) {
                    return new DialogCancelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_cancel is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGCARCONFIRM: {
                if ("layout/dialog_car_confirm_0".equals(tag)) {
                    return new DialogCarConfirmBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_car_confirm is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGCOMENTARY: {
                if ("layout/dialog_comentary_0".equals(tag)) {
                    return new DialogComentaryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_comentary is invalid. Received: " + tag);
            }
            // Last case of the first range (id 50). An id of 51 or more never enters this method,
            // because getDataBinder sends those ids to internalGetViewDataBinding1.
            case  LAYOUT_DIALOGFAVNAME: {
                if ("layout/dialog_favname_0".equals(tag)) {
                    return new DialogFavnameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_favname is invalid. Received: " + tag);
            }
        }
        // Reached only when internalId matches no case above. Through getDataBinder that cannot
        // happen for ids 1 to 50, since each has a case.
        return null;
    }

    /**
     * Twin of internalGetViewDataBinding0 for internal ids 51 to 77, with the same null and
     * exception behaviour. Two of its cases differ from the rest: they wrap the single view into
     * an array for bindings that take several roots.
     */
    private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId,
                                                        Object tag) {
        // Cases run from LAYOUT_DIALOGMULTIORDER (51) to LAYOUT_RIDEINFO2 (77). An id below 51
        // falls through to the final return of null.
        switch (internalId) {
            // First case of the second range. Its id of 51 gives (51 - 1) / 50 = 1 in
            // getDataBinder, which is why it lives here and not in the first method.
            case  LAYOUT_DIALOGMULTIORDER: {
                if ("layout/dialog_multi_order_0".equals(tag)) {
                    return new DialogMultiOrderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_multi_order is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGNOTARIFF: {
                if ("layout/dialog_no_tariff_0".equals(tag)) {
                    return new DialogNoTariffBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_no_tariff is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGOPTIONSADD: {
                if ("layout/dialog_options_add_0".equals(tag)) {
                    return new DialogOptionsAddBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_options_add is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGPERMISSIONSETTINGS: {
                if ("layout/dialog_permission_settings_0".equals(tag)) {
                    return new DialogPermissionSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_permission_settings is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGPROPOSEPRICE: {
                if ("layout/dialog_propose_price_0".equals(tag)) {
                    return new DialogProposePriceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_propose_price is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGPUSH: {
                if ("layout/dialog_push_0".equals(tag)) {
                    return new DialogPushBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_push is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGQRERROR: {
                if ("layout/dialog_qr_error_0".equals(tag)) {
                    return new DialogQrErrorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_qr_error is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGQRMESS: {
                if ("layout/dialog_qr_mess_0".equals(tag)) {
                    return new DialogQrMessBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_qr_mess is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGTARIFINFO: {
                if ("layout/dialog_tarif_info_0".equals(tag)) {
                    return new DialogTarifInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_tarif_info is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGTARIFFS2: {
                if ("layout/dialog_tariffs2_0".equals(tag)) {
                    return new DialogTariffs2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_tariffs2 is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGTIMEPRE: {
                if ("layout/dialog_time_pre_0".equals(tag)) {
                    return new DialogTimePreBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_time_pre is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGTYPEPAY: {
                if ("layout/dialog_type_pay_0".equals(tag)) {
                    return new DialogTypePayBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_type_pay is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGUPORDER: {
                if ("layout/dialog_up_order_0".equals(tag)) {
                    return new DialogUpOrderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_up_order is invalid. Received: " + tag);
            }
            case  LAYOUT_EVENTDIALOG: {
                if ("layout/event_dialog_0".equals(tag)) {
                    return new EventDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for event_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_EVENTDIALOG2: {
                if ("layout/event_dialog2_0".equals(tag)) {
                    return new EventDialog2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for event_dialog2 is invalid. Received: " + tag);
            }
            case  LAYOUT_FEEDBACK: {
                if ("layout/feedback_0".equals(tag)) {
                    return new FeedbackBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feedback is invalid. Received: " + tag);
            }
            case  LAYOUT_FOOTERLAYOUT: {
                if ("layout/footer_layout_0".equals(tag)) {
                    // FooterLayoutBindingImpl is built from a View array. This single-view path
                    // therefore wraps the one view into a new one-element array. The multi-view
                    // getDataBinder passes the caller's array instead.
                    return new FooterLayoutBindingImpl(component, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for footer_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_GMAPIMPLEMENT: {
                if ("layout/gmap_implement_0".equals(tag)) {
                    return new GmapImplementBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for gmap_implement is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMAUCTION: {
                if ("layout/item_auction_0".equals(tag)) {
                    return new ItemAuctionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_auction is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMTAXISERVICELIST: {
                if ("layout/item_taxi_service_list_0".equals(tag)) {
                    return new ItemTaxiServiceListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_taxi_service_list is invalid. Received: " + tag);
            }
            case  LAYOUT_NAVHEADERMAIN: {
                if ("layout/nav_header_main_0".equals(tag)) {
                    // Same wrapping as footer_layout: NavHeaderMainBindingImpl takes a View array,
                    // so the single root view becomes an array of length one.
                    return new NavHeaderMainBindingImpl(component, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
            }
            case  LAYOUT_NAVIGATION: {
                if ("layout/navigation_0".equals(tag)) {
                    return new NavigationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for navigation is invalid. Received: " + tag);
            }
            case  LAYOUT_NAVIGATIONHEADER: {
                if ("layout/navigation_header_0".equals(tag)) {
                    return new NavigationHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for navigation_header is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERLAYOUT1: {
                if ("layout/order_layout1_0".equals(tag)) {
                    return new OrderLayout1BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for order_layout1 is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDERLAYOUT2: {
                if ("layout/order_layout2_0".equals(tag)) {
                    return new OrderLayout2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for order_layout2 is invalid. Received: " + tag);
            }
            case  LAYOUT_QRDIALOG: {
                if ("layout/qr_dialog_0".equals(tag)) {
                    return new QrDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for qr_dialog is invalid. Received: " + tag);
            }
            // Last case overall (id 77). Adding a layout after it with id 101 or more would need a
            // third switch method and a new branch in getDataBinder.
            case  LAYOUT_RIDEINFO2: {
                if ("layout/ride_info2_0".equals(tag)) {
                    return new RideInfo2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ride_info2 is invalid. Received: " + tag);
            }
        }
        // Returned when internalId is outside 51 to 77. getDataBinder passes nothing below 51
        // here.
        return null;
    }

    /**
     * Single-root entry point. It translates the resource id to an internal id, requires a
     * non-null tag on the view, and picks the switch method by id range. Unknown resource ids
     * return null rather than throwing, so the result must be checked by the caller. A known id
     * with a null tag throws RuntimeException. A known id with a wrong tag throws
     * IllegalArgumentException from the switch methods.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Returns 0 when layoutId is not one of the 77 keys put in the static block.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // The strict greater-than test relies on the constants starting at 1. A missing key gives
        // 0 and skips straight to the final return of null.
        if(localizedLayoutId > 0) {
            // The tag is read once and passed down to the switch method, so the view is not
            // queried again inside the case.
            final Object tag = view.getTag();
            // A null tag is reported with a plain RuntimeException before any case runs. This
            // keeps the null apart from the IllegalArgumentException used for a tag with the wrong
            // text.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Subtracting 1 maps the ids 1 to 77 onto 0 to 76, and integer division by 50 then
            // splits them into blocks. For example, id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 =
            // 0, id 51 gives 50 / 50 = 1, and id 77 gives 76 / 50 = 1. Any id of 101 or more would
            // give 2, match no case, and end in null.
            switch((localizedLayoutId - 1) / 50) {
                case 0: {
                    return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
                }
                case 1: {
                    return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for an unknown layoutId. It would also be reached for a routing result other
        // than 0 or 1, which the present ids cannot produce.
        return null;
    }

    /**
     * Multi-root entry point. It only builds bindings for footer_layout and nav_header_main. For
     * any other layout, including ones this mapper knows, it returns null, as it does for unknown
     * ids. The tag is taken from the first view only, and the whole array is handed to the binding
     * constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always in
        // bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same translation as the single-view overload, with 0 again meaning the resource id is
        // not handled here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is tag-checked. The tags of later views in the array are not examined
            // by this method.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Unlike the single-view overload, there is no routing by range here, because only two
            // ids (67 and 71) are handled and both fit in one switch.
            switch(localizedLayoutId) {
                case  LAYOUT_FOOTERLAYOUT: {
                    if ("layout/footer_layout_0".equals(tag)) {
                        // The caller's array is given to the binding as is. This differs from the
                        // single-view path, where a new one-element array is created.
                        return new FooterLayoutBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for footer_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_NAVHEADERMAIN: {
                    if ("layout/nav_header_main_0".equals(tag)) {
                        return new NavHeaderMainBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
                }
            }
        }
        // Returned for a null or empty array, an unknown layoutId, or a known layout without a
        // multi-root case. For example, activity_bonus (id 4) passed with a View array ends here.
        return null;
    }

    /**
     * Reverse of the tag check: given a tag string such as "layout/activity_bonus_0", it returns
     * the R.layout id for activity_bonus. It returns 0 for a null tag or a tag not in the table.
     * It reads only InnerLayoutIdLookup, so the first call loads that holder class.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap accepts a null key, but this early return makes null give 0 without touching the
        // table.
        if (tag == null) {
            return 0;
        }
        // An exact, case-sensitive string match against the 77 keys. A tag with another suffix
        // such as "_1" is not found.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check must come before unboxing, because auto-unboxing a null Integer would
        // throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a binding-variable index into its name. Indexes other than 0 and 1 give null, because
     * SparseArray.get returns null for a key it does not hold. The first call loads InnerBrLookup.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // No default value is supplied, so a missing index reaches the caller as null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns this mapper's dependent mappers, here only the library's base-adapters mapper. A new
     * list and a new mapper instance are created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single element added next.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder class. Under Java class-initialisation rules, its table is built only when
     * sKeys is first read, that is on the first convertBrIdToString call, and not when
     * DataBinderMapperImpl itself loads. The JVM runs the static block once, even if threads race
     * to trigger it.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 2 matches the two entries put below. The keys are the binding-variable
         * indexes used by convertBrIdToString.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            // Index 0 holds "_all". Index 1 holds the only other name known to this mapper.
            sKeys.put(0, "_all");
            sKeys.put(1, "is_google");
        }
    }

    /**
     * Lazily built table from tag string to R.layout resource id, used only by getLayoutId. Its
     * keys must be exactly the literals tested in the switch cases. If a key and a case literal
     * differed, getLayoutId would name a layout whose binding then fails its own tag check.
     */
    private static class InnerLayoutIdLookup {
        /**
         * HashMap rounds the requested 77 up to a table of 128 buckets. The resize threshold is
         * then 0.75 * 128 = 96, so the 77 puts below never trigger a resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(77);

        static {
            // The value is the R.layout resource id, not the internal LAYOUT_ constant.
            // getLayoutId therefore returns an id that getDataBinder accepts directly as its
            // layoutId argument.
            sKeys.put("layout/activity_add_find_new_0", org.ta.easy.R.layout.activity_add_find_new);
            sKeys.put("layout/activity_add_find_new_yandex_0", org.ta.easy.R.layout.activity_add_find_new_yandex);
            sKeys.put("layout/activity_auto_complite_address2_new_0", org.ta.easy.R.layout.activity_auto_complite_address2_new);
            sKeys.put("layout/activity_bonus_0", org.ta.easy.R.layout.activity_bonus);
            sKeys.put("layout/activity_cards_list_0", org.ta.easy.R.layout.activity_cards_list);
            sKeys.put("layout/activity_chat_0", org.ta.easy.R.layout.activity_chat);
            sKeys.put("layout/activity_checkout_success_0", org.ta.easy.R.layout.activity_checkout_success);
            sKeys.put("layout/activity_choice_car_yandex_0", org.ta.easy.R.layout.activity_choice_car_yandex);
            sKeys.put("layout/activity_choise_car_0", org.ta.easy.R.layout.activity_choise_car);
            sKeys.put("layout/activity_chs_img_pckr_0", org.ta.easy.R.layout.activity_chs_img_pckr);
            sKeys.put("layout/activity_edit_new_0", org.ta.easy.R.layout.activity_edit_new);
            sKeys.put("layout/activity_edit_new_yandex_0", org.ta.easy.R.layout.activity_edit_new_yandex);
            sKeys.put("layout/activity_evaluate_0", org.ta.easy.R.layout.activity_evaluate);
            sKeys.put("layout/activity_fav_avtocom_0", org.ta.easy.R.layout.activity_fav_avtocom);
            sKeys.put("layout/activity_favorites_0", org.ta.easy.R.layout.activity_favorites);
            sKeys.put("layout/activity_gpscontroll_0", org.ta.easy.R.layout.activity_gpscontroll);
            sKeys.put("layout/activity_history_0", org.ta.easy.R.layout.activity_history);
            sKeys.put("layout/activity_history_list_0", org.ta.easy.R.layout.activity_history_list);
            sKeys.put("layout/activity_history_yandex_0", org.ta.easy.R.layout.activity_history_yandex);
            sKeys.put("layout/activity_internet_contoll_0", org.ta.easy.R.layout.activity_internet_contoll);
            sKeys.put("layout/activity_lang_0", org.ta.easy.R.layout.activity_lang);
            sKeys.put("layout/activity_main_map_pick_new_0", org.ta.easy.R.layout.activity_main_map_pick_new);
            sKeys.put("layout/activity_main_map_pick_new_yandex_0", org.ta.easy.R.layout.activity_main_map_pick_new_yandex);
            sKeys.put("layout/activity_maps_waiting3_0", org.ta.easy.R.layout.activity_maps_waiting3);
            sKeys.put("layout/activity_maps_waiting3_yandex_0", org.ta.easy.R.layout.activity_maps_waiting3_yandex);
            sKeys.put("layout/activity_messages_0", org.ta.easy.R.layout.activity_messages);
            sKeys.put("layout/activity_multi_dialog_0", org.ta.easy.R.layout.activity_multi_dialog);
            sKeys.put("layout/activity_number_login2_0", org.ta.easy.R.layout.activity_number_login2);
            sKeys.put("layout/activity_numer_login_0", org.ta.easy.R.layout.activity_numer_login);
            sKeys.put("layout/activity_order_confirm2_new_0", org.ta.easy.R.layout.activity_order_confirm2_new);
            sKeys.put("layout/activity_order_confirm2_yandex_new_0", org.ta.easy.R.layout.activity_order_confirm2_yandex_new);
            sKeys.put("layout/activity_payment_0", org.ta.easy.R.layout.activity_payment);
            sKeys.put("layout/activity_preloader_0", org.ta.easy.R.layout.activity_preloader);
            sKeys.put("layout/activity_profile2_0", org.ta.easy.R.layout.activity_profile2);
            sKeys.put("layout/activity_promo_0", org.ta.easy.R.layout.activity_promo);
            sKeys.put("layout/activity_services_list_0", org.ta.easy.R.layout.activity_services_list);
            sKeys.put("layout/activity_sip_0", org.ta.easy.R.layout.activity_sip);
            sKeys.put("layout/activity_sip_example_layout_loading_dialog_0", org.ta.easy.R.layout.activity_sip_example_layout_loading_dialog);
            sKeys.put("layout/activity_sms_activity_0", org.ta.easy.R.layout.activity_sms_activity);
            sKeys.put("layout/car_search_0", org.ta.easy.R.layout.car_search);
            sKeys.put("layout/content_order_new_0", org.ta.easy.R.layout.content_order_new);
            sKeys.put("layout/content_order_new_yandex_0", org.ta.easy.R.layout.content_order_new_yandex);
            sKeys.put("layout/dialog_add_0", org.ta.easy.R.layout.dialog_add);
            sKeys.put("layout/dialog_address_confirm_0", org.ta.easy.R.layout.dialog_address_confirm);
            sKeys.put("layout/dialog_advancedat_calendar_0", org.ta.easy.R.layout.dialog_advancedat_calendar);
            sKeys.put("layout/dialog_advancedat_time_0", org.ta.easy.R.layout.dialog_advancedat_time);
            sKeys.put("layout/dialog_cancel_0", org.ta.easy.R.layout.dialog_cancel);
            sKeys.put("layout/dialog_car_confirm_0", org.ta.easy.R.layout.dialog_car_confirm);
            sKeys.put("layout/dialog_comentary_0", org.ta.easy.R.layout.dialog_comentary);
            sKeys.put("layout/dialog_favname_0", org.ta.easy.R.layout.dialog_favname);
            sKeys.put("layout/dialog_multi_order_0", org.ta.easy.R.layout.dialog_multi_order);
            sKeys.put("layout/dialog_no_tariff_0", org.ta.easy.R.layout.dialog_no_tariff);
            sKeys.put("layout/dialog_options_add_0", org.ta.easy.R.layout.dialog_options_add);
            sKeys.put("layout/dialog_permission_settings_0", org.ta.easy.R.layout.dialog_permission_settings);
            sKeys.put("layout/dialog_propose_price_0", org.ta.easy.R.layout.dialog_propose_price);
            sKeys.put("layout/dialog_push_0", org.ta.easy.R.layout.dialog_push);
            sKeys.put("layout/dialog_qr_error_0", org.ta.easy.R.layout.dialog_qr_error);
            sKeys.put("layout/dialog_qr_mess_0", org.ta.easy.R.layout.dialog_qr_mess);
            sKeys.put("layout/dialog_tarif_info_0", org.ta.easy.R.layout.dialog_tarif_info);
            sKeys.put("layout/dialog_tariffs2_0", org.ta.easy.R.layout.dialog_tariffs2);
            sKeys.put("layout/dialog_time_pre_0", org.ta.easy.R.layout.dialog_time_pre);
            sKeys.put("layout/dialog_type_pay_0", org.ta.easy.R.layout.dialog_type_pay);
            sKeys.put("layout/dialog_up_order_0", org.ta.easy.R.layout.dialog_up_order);
            sKeys.put("layout/event_dialog_0", org.ta.easy.R.layout.event_dialog);
            sKeys.put("layout/event_dialog2_0", org.ta.easy.R.layout.event_dialog2);
            sKeys.put("layout/feedback_0", org.ta.easy.R.layout.feedback);
            sKeys.put("layout/footer_layout_0", org.ta.easy.R.layout.footer_layout);
            sKeys.put("layout/gmap_implement_0", org.ta.easy.R.layout.gmap_implement);
            sKeys.put("layout/item_auction_0", org.ta.easy.R.layout.item_auction);
            sKeys.put("layout/item_taxi_service_list_0", org.ta.easy.R.layout.item_taxi_service_list);
            sKeys.put("layout/nav_header_main_0", org.ta.easy.R.layout.nav_header_main);
            sKeys.put("layout/navigation_0", org.ta.easy.R.layout.navigation);
            sKeys.put("layout/navigation_header_0", org.ta.easy.R.layout.navigation_header);
            sKeys.put("layout/order_layout1_0", org.ta.easy.R.layout.order_layout1);
            sKeys.put("layout/order_layout2_0", org.ta.easy.R.layout.order_layout2);
            sKeys.put("layout/qr_dialog_0", org.ta.easy.R.layout.qr_dialog);
            // The last of the 77 entries, matching INTERNAL_LAYOUT_ID_LOOKUP one for one. A layout
            // added to the static block at the top without a key here would still bind, but
            // getLayoutId would return 0 for its tag.
            sKeys.put("layout/ride_info2_0", org.ta.easy.R.layout.ride_info2);
        }
    }
}
