/*
 * Dialog that shows one Driver's name, car model, colour, plate and call sign, with a flip view
 * whose sides show the car and the driver. The photos are loaded with Glide from paths resolved by
 * TaxiService, or left as tinted placeholders when a path is absent. Its two buttons report back
 * through the Listener interface: cancel and okk call cancel and confirm.
 */
package org.ta.easy.activity.choice_car;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.databinding.DialogCarConfirmBinding;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.view.widget.AutoScrollableTextView;

public class DialogCar extends DialogA {

    @BindView(R.id.main) LinearLayout main;
    @BindView(R.id.photo_car) ImageView photo_car;
    @BindView(R.id.photo_driver) ImageView photo_driver;
    @BindView(R.id.flip_view) EasyFlipView flip_view;
    @BindView(R.id.driver) AutoScrollableTextView driver_text;
    Driver driver;
    Context ctx;
    Listener listener;

    /**
     * The driver and listener are only stored here; views are filled in onCreate.
     */
    public DialogCar(Context context, Driver driver, Listener listener) {
        super(context);
        this.ctx = context;
        this.listener = listener;
        this.driver = driver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife binds after setContentView, because it looks the views up in the dialog
        // window.
        View inflate = DialogCarConfirmBinding.inflate(LayoutInflater.from(ctx)).getRoot();
        setContentView(inflate);

        ButterKnife.bind(this);

        onStartSize(95);

        // A transparent window background leaves only the background set on main visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main.setBackgroundResource(ColorStyle.getInstance().getBckDialog2());

        driver_text.setText(driver.getDriverName());
        ((TextView)findViewById(R.id.model)).setText(driver.getModelCar());
        ((TextView)findViewById(R.id.color)).setText(driver.getColor());
        ((TextView)findViewById(R.id.number)).setText(driver.getNumber());
        ((TextView)findViewById(R.id.call_number)).setText(driver.getCallsign());

        // The dialog opens on the car side: the driver image is cleared and the car placeholder is
        // tinted light gray.
        photo_driver.setImageBitmap(null);
        photo_car.setImageResource(R.drawable.title_car_taxi_list);
        photo_car.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);

        // Each flip clears the hidden side's image and tints the shown side's placeholder;
        // setImage then reloads both photos.
        flip_view.setOnFlipListener((easyFlipView, newCurrentSide) -> {

            if (newCurrentSide == EasyFlipView.FlipState.BACK_SIDE){
                photo_driver.setImageResource(R.drawable.ic_user);
                photo_driver.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
                photo_car.setImageBitmap(null);
                setImage();
            }else{
                photo_driver.setImageBitmap(null);
                photo_car.setImageResource(R.drawable.title_car_taxi_list);
                photo_car.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
                setImage();
            }

        });

        setImage();
    }

    /**
     * Each photo is loaded only if its path is non-null, not "null" after trimming and not empty.
     * For example "null" and " null " load nothing and neither does "", while "  " does reach
     * Glide. When no photo is loaded, the placeholder is tinted light gray in the dark theme only.
     */
    public void setImage(){

        if( driver.getImageDriver() != null){

            if (!driver.getImageDriver().trim().equals("null")){

                if (!driver.getImageDriver().isEmpty()){
                    // The tint is cleared first so that the loaded photo shows in its own colours.
                    photo_driver.setColorFilter(null);
                    Glide.with(ctx)
                            .load(TaxiService.getInstance().getUrlString(driver.getImageDriver()))
                            .apply(new RequestOptions().placeholder(R.drawable.ic_user))
                            .circleCrop()
                            .into(photo_driver);

                } else {
                    if (ColorStyle.getInstance().isDark())
                        photo_driver.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
                }
            }else{
                if (ColorStyle.getInstance().isDark())
                    photo_driver.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);

            }
        }else{
            if (ColorStyle.getInstance().isDark())
                photo_driver.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
        }

        // The car photo follows the same rules as the driver photo, with the car placeholder
        // instead.
        if( driver.getImageCar() != null){

            if (!driver.getImageCar().trim().equals("null")){

                if (!driver.getImageCar().isEmpty()){
                    photo_car.setColorFilter(null);
                    Glide.with(ctx)
                            .load(TaxiService.getInstance().getUrlString(driver.getImageCar()))
                            .apply(new RequestOptions().placeholder(R.drawable.title_car_taxi_list))
                            .circleCrop()
                            .into(photo_car);

                } else {
                    if (ColorStyle.getInstance().isDark())
                        photo_car.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
                }
            }else{
                if (ColorStyle.getInstance().isDark())
                    photo_car.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);

            }
        }else{
            if (ColorStyle.getInstance().isDark())
                photo_car.setColorFilter(ColorStyle.getInstance().getLightGray(), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    @OnClick(R.id.cancel)
    public void cancel(){
        listener.cancel();
        dismiss();
    }

    @OnClick(R.id.okk)
    public void okk(){
        // Dismissing first closes the dialog before confirm, in ChoiceCar, stores the car and
        // finishes the activity.
        dismiss();
        listener.confirm(driver);
    }
    /**
     * Implemented by ChoiceCar: confirm gets the driver shown in this dialog, and cancel gets no
     * arguments.
     */
    public interface Listener{
        void confirm(Driver driver);
        void cancel();
    }
}
