package org.ta.easy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import org.ta.easy.activity.autocompleate.AutoCompleteAddress;
import org.ta.easy.activity.order_activity.OrderActivity;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceSettings;
import org.ta.easy.instances.map.PresenterMaps;
import org.ta.easy.instances.map.iMap;

/**
 * Base of the map screens (pickup, point editing, favourite editing, order). getInitializeView
 * runs once, after the subclass's onCreate has set its layout; the address search opens
 * AutoCompleteAddress for request 777.
 */
public abstract class BaseMapActivity extends BaseActivity implements iMap.ActivityView {

    private iMap.Presenter mPresenterMaps;
    private boolean mViewInitialized;

    protected abstract void getInitializeView();

    protected abstract int getActivityIndex();

    /**
     * The options menu resource of the toolbar; 0 or less for none.
     */
    protected abstract int getActivityToolbarMenu();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!mViewInitialized) {
            mViewInitialized = true;
            getInitializeView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActivityToolbarMenu() > 0) {
            getMenuInflater().inflate(getActivityToolbarMenu(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    public iMap.Presenter getPresenterMaps() {
        if (mPresenterMaps == null) mPresenterMaps = new PresenterMaps(this);
        return mPresenterMaps;
    }

    /**
     * Opens the address search for point TaxiService.getEditAdress() of the draft order; isNew
     * starts it with an empty field.
     */
    public void setAddressByAutoComplete(boolean isNew) {
        Intent intent = new Intent(this, AutoCompleteAddress.class);
        intent.putExtra("isClearText", isNew);
        startActivityForResult(intent, AutoCompleteAddress.REQUEST_CODE_OK);
    }

    /**
     * Goes on with the draft order: when the service requires a destination and the draft has
     * none (or askDestination is set), the search for point 1 opens first; otherwise the order
     * screen.
     */
    public void getButtonAction(boolean askDestination) {
        OrderDB draft = AppDB.getInstance().getDatabase().activeJobDAO().getById(-1);
        TaxiServiceSettings settings = TaxiService.getInstance().getSettings();
        boolean noDestination = draft == null || draft.getAdress_j().size() < 2;
        if (askDestination || (settings.isRequireEndAddress() && noDestination)) {
            TaxiService.getInstance().setEditAdress(1);
            setAddressByAutoComplete(noDestination);
            return;
        }
        Intent intent = new Intent(this, OrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * True when the service asks for the address details dialog and allows at least one of
     * building, entrance and apartment.
     */
    public boolean isExtraOptionsVisible() {
        Service service;
        try {
            service = getSetALL().getResponse().getService();
        } catch (RuntimeException e) {
            return false;
        }
        TaxiServiceSettings settings = TaxiService.getInstance().getSettings();
        return service != null && Boolean.TRUE.equals(service.getShowAddressDialog())
                && (settings.isallow_input_building() || settings.isallow_input_entrance() || settings.isallow_input_apartment());
    }
}
