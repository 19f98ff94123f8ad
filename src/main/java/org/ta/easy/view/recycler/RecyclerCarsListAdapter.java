/*
 * Shows nearby cars as rows of a vertical list, with the starting list given to the constructor
 * and replaced through setDataChanged. Each CarHolder gets a single click listener when it is
 * created, which reports the row's current position. onBind fills the row from one Response,
 * falling back to empty text and a stock picture when the car data or its image is missing. Photos
 * are loaded with Glide from a URL built by the TaxiService singleton.
 */
package org.ta.easy.view.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.R;
import org.ta.easy.activity.choice_car.classs.Response;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * List of the cars near the pickup point: the car photo, the driver's name, the car (model and
 * colour) and the plate. A tap is reported through OnRecyclerViewClickListener.
 */
public class RecyclerCarsListAdapter extends RecyclerView.Adapter<RecyclerCarsListAdapter.CarHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Always the adapter's own copy, never the list a caller passed in.
     */
    private List<Response> mItems;
    private OnRecyclerViewClickListener mClickListener;

    public RecyclerCarsListAdapter(Context context, List<Response> cars) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLinearLayoutManager = new LinearLayoutManager(context);
        this.mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // A null list gives an adapter with no rows rather than failing in getItemCount.
        this.mItems = cars != null ? new ArrayList<>(cars) : new ArrayList<>();
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener l) {
        this.mClickListener = l;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setDataChanged(List<Response> cars) {
        this.mItems = cars != null ? new ArrayList<>(cars) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own copy. Changing it does not notify the RecyclerView, so rows and
     * data can drift apart until the next notify.
     */
    public List<Response> getData() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public CarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarHolder(mInflater.inflate(R.layout.item_car_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarHolder holder, int position) {
        holder.onBind(mItems.get(position));
    }

    class CarHolder extends RecyclerView.ViewHolder {
        private final ImageView photo;
        private final TextView driver;
        private final TextView car;
        private final TextView number;

        CarHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.car_photo);
            driver = itemView.findViewById(R.id.car_driver);
            car = itemView.findViewById(R.id.car_model);
            number = itemView.findViewById(R.id.car_number);
            // The position is read at tap time. It is NO_POSITION while the row is being removed
            // or before a data change is laid out, and such taps are dropped.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (mClickListener != null && position != RecyclerView.NO_POSITION)
                    mClickListener.onClick(v, position);
            });
        }

        void onBind(Response item) {
            driver.setText(item.getFullName());
            driver.setTextColor(ColorStyle.getInstance().getTextMainColor());
            // These defaults are what a row shows when the response has no car: empty model and
            // plate, and the stock picture.
            String model = "";
            String plate = "";
            String image = null;
            if (item.getCar() != null) {
                // Each part is added only when it is not null. A model "Sedan" with colour "white"
                // gives "Sedan, white", a model with no colour gives just "Sedan", and a colour
                // with no model gives ", white".
                model = (item.getCar().getModel() == null ? "" : item.getCar().getModel())
                        + (item.getCar().getColor() == null ? "" : ", " + item.getCar().getColor());
                plate = item.getCar().getPlateNumber();
                image = item.getCar().getImg();
            }
            car.setText(model);
            car.setTextColor(ColorStyle.getInstance().getLightGray());
            number.setText(plate);
            number.setTextColor(ColorStyle.getInstance().getTextMainColor());
            // A blank image value, or the literal text "null", counts as no image. Otherwise Glide
            // shows the stock picture while the photo loads and crops the photo to a circle.
            if (image != null && !image.trim().isEmpty() && !image.trim().equals("null")) {
                Glide.with(mContext).load(TaxiService.getInstance().getUrlString(image))
                        .placeholder(R.drawable.title_car_taxi_list).circleCrop().into(photo);
            } else {
                photo.setImageResource(R.drawable.title_car_taxi_list);
            }
        }
    }
}
