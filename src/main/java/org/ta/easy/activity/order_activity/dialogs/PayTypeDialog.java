/*
 * Builds the payment choice from the first stored settings row, the active order at TaxiService's
 * selected index and TaxiService flags. It decides which of cash, cashless and card are shown and
 * preselects the order's current type. The cashless payer spinner is visible only while cashless
 * is checked. OK turns the checked button into a type string and a payer id, saves the choice if
 * asked, then closes and reports to the listener.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.activity.order_activity.utilclass.RemChoiseCl;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.CashlessCustomer;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceTariffs;

/**
 * Payment type of the order, limited by the tariff's order type: "0" cash, cashless when the
 * service has it, card when cards are used and card pay is on; "1" cash or cashless; "2" card
 * only. It also offers the bonus toggle, the invoice request and "remember my choice", which
 * stores the choice as RemChoiseCl JSON under "rem_choice" in the "prefs" preferences.
 */
public class PayTypeDialog extends DialogA {
    private final PayTypeDialogInterface mListener;
    private final String mBonusText;
    private final boolean mUseBonus;
    private final TaxiServiceTariffs.Tariff mTariff;
    private final boolean mNeedChoice;

    public PayTypeDialog(Context context, PayTypeDialogInterface listener, String bonusText, boolean useBonus,
                         TaxiServiceTariffs.Tariff tariff, boolean needChoice) {
        super(context);
        mListener = listener;
        mBonusText = bonusText;
        mUseBonus = useBonus;
        mTariff = tariff;
        mNeedChoice = needChoice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_type_pay);
        onStartSize(95);

        SettingsAn settings = AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
        Service service = settings.getResponse().getService();
        final List<CashlessCustomer> customers = settings.getResponse().getCashlessCustomers() == null
                ? new ArrayList<>() : settings.getResponse().getCashlessCustomers();
        OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());

        // With no tariff the order type counts as "0", so all three types remain possible, subject
        // to the other flags.
        String orderType = mTariff == null ? "0" : mTariff.getOrder_type_in_app();
        // Cashless needs both the TaxiService flag and at least one cashless customer; a null list
        // was already turned into an empty one above, which hides it.
        boolean cashless = TaxiService.getInstance().getCashless() && !customers.isEmpty();
        boolean allowCash = !"2".equals(orderType);
        boolean allowCashless = !"2".equals(orderType) && cashless;
        // Example: type "0" with card payment used by the service and card pay enabled shows card;
        // type "1" never shows card, and type "2" always does.
        boolean allowCard = "2".equals(orderType) || ("0".equals(orderType)
                && Boolean.TRUE.equals(service.getUsePaymentCard()) && TaxiService.getInstance().get_isCardpayEnable());

        final RadioGroup group = findViewById(R.id.pay_group);
        RadioButton cash = findViewById(R.id.pay_cash);
        RadioButton cashlessButton = findViewById(R.id.pay_cashless);
        RadioButton card = findViewById(R.id.pay_card);
        cash.setVisibility(allowCash ? View.VISIBLE : View.GONE);
        cashlessButton.setVisibility(allowCashless ? View.VISIBLE : View.GONE);
        card.setVisibility(allowCard ? View.VISIBLE : View.GONE);
        String cardNumber = TaxiService.getInstance().getCard_default();
        // Only the last four characters are appended, so a default card ending 1234 gives the
        // label plus " *1234"; a string of four or fewer leaves the label unchanged.
        if (cardNumber.length() > 4)
            card.setText(card.getText() + " *" + cardNumber.substring(cardNumber.length() - 4));

        final Spinner payer = findViewById(R.id.cashless_customer);
        List<String> names = new ArrayList<>();
        int selectedPayer = 0;
        // Spinner rows follow the customers list, so a position maps straight back to a customer.
        // The order's current customer is preselected, otherwise the first row.
        for (int i = 0; i < customers.size(); i++) {
            names.add(customers.get(i).getName());
            if (customers.get(i).getId().equals(order.getCustomerId()))
                selectedPayer = i;
        }
        payer.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        payer.setSelection(selectedPayer);
        group.setOnCheckedChangeListener((g, checkedId) ->
                payer.setVisibility(checkedId == R.id.pay_cashless ? View.VISIBLE : View.GONE));

        // Fallback order: the stored type if it is still allowed, else cash, else card. The card
        // case covers type "2", where card is the only button shown.
        String type = order.getPayment_type();
        if ("card".equals(type) && allowCard)
            group.check(R.id.pay_card);
        else if ("cashless".equals(type) && allowCashless)
            group.check(R.id.pay_cashless);
        else if (allowCash)
            group.check(R.id.pay_cash);
        else
            group.check(R.id.pay_card);
        // Applies the payer visibility for the preselected button directly, without relying on the
        // change listener having fired.
        payer.setVisibility(group.getCheckedRadioButtonId() == R.id.pay_cashless ? View.VISIBLE : View.GONE);

        // Bonus text and check box appear only when the service uses bonuses. A null bonus text
        // becomes empty, and the box starts ticked only if bonuses are on and the caller passed
        // useBonus.
        boolean bonuses = Boolean.TRUE.equals(service.getUseBonuses());
        ((TextView) findViewById(R.id.bonus_text)).setText(Html.fromHtml(mBonusText == null ? "" : mBonusText));
        findViewById(R.id.bonus_text).setVisibility(bonuses ? View.VISIBLE : View.GONE);
        final CheckBox useBonus = findViewById(R.id.use_bonus);
        useBonus.setVisibility(bonuses ? View.VISIBLE : View.GONE);
        useBonus.setChecked(bonuses && mUseBonus);

        final CheckBox invoice = findViewById(R.id.invoice);
        invoice.setVisibility(Boolean.TRUE.equals(service.getAllowInvoiceRequest()) ? View.VISIBLE : View.GONE);
        final CheckBox remember = findViewById(R.id.remember);

        Button ok = findViewById(R.id.pay_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            int checked = group.getCheckedRadioButtonId();
            // Any checked id other than card or cashless, including none, counts as "cash".
            String payType = checked == R.id.pay_card ? "card" : checked == R.id.pay_cashless ? "cashless" : "cash";
            // Stays -1 unless cashless is chosen and the spinner has a selection; an empty spinner
            // reports position -1.
            int customerId = -1;
            if (payType.equals("cashless") && payer.getSelectedItemPosition() >= 0)
                customerId = customers.get(payer.getSelectedItemPosition()).getId();
            if (remember.isChecked()) {
                RemChoiseCl choice = new RemChoiseCl();
                choice.setNeedChoise(mNeedChoice);
                choice.setUseBonus(useBonus.isChecked());
                choice.setPaymentType(payType);
                choice.setCustomerId(customerId);
                choice.setSaved(true);
                // The stored record also keeps mNeedChoice exactly as the caller gave it; apply()
                // writes the preferences in the background.
                getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                        .putString("rem_choice", new Gson().toJson(choice)).apply();
            }
            // Closes before notifying, so the listener runs with the dialog already dismissed.
            dismiss();
            mListener.returb_type_dialog(payType, useBonus.isChecked(), invoice.isChecked(), customerId);
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
