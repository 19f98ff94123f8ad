package org.ta.easy.instances;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.bd_data.settings.AdditionalOption;

/**
 * The service's tariffs, in server order, and the additional options an order may carry.
 */
public class TaxiServiceTariffs {
    private final List<Tariff> tariffList;
    private List<Additional> additionalList = new ArrayList<>();

    public TaxiServiceTariffs(List<Tariff> tariffList) {
        this.tariffList = tariffList == null ? new ArrayList<>() : tariffList;
    }

    public List<Tariff> getTariffList() {
        return tariffList;
    }

    public void setAdditionalList(List<Additional> additionalList) {
        this.additionalList = additionalList == null ? new ArrayList<>() : additionalList;
    }

    public List<Additional> getAdditionalList() {
        return additionalList;
    }

    /**
     * The tariff of that car type. Callers also pass a list position, so a number that is no car
     * type is taken as the position. Null when neither matches.
     */
    public Tariff getTariff(int carType) {
        String type = String.valueOf(carType);
        for (Tariff tariff : tariffList) {
            if (type.equals(tariff.getCarType())) {
                return tariff;
            }
        }
        if (carType >= 0 && carType < tariffList.size()) {
            return tariffList.get(carType);
        }
        return null;
    }

    /**
     * One tariff as the order screens show it. Its car type is the tariff id.
     */
    public static class Tariff {
        private final Integer id;
        private final String name;
        private final String img;
        private final String note;
        private final String description;
        private final String orderTypeInApp;
        private final String iconLight;
        private final String iconDark;

        public Tariff(org.ta.easy.bd_data.settings.Tariff tariff) {
            this.id = tariff.getId();
            this.name = tariff.getName();
            this.img = tariff.getImg();
            this.note = tariff.getNote();
            this.description = tariff.getDescription();
            this.orderTypeInApp = tariff.getOrderTypeInApp();
            this.iconLight = tariff.getIconLight();
            this.iconDark = tariff.getIconDark();
        }

        public Integer getId() {
            return id;
        }

        /** The car type as text, e.g. "1". */
        public String getCarType() {
            return String.valueOf(id);
        }

        public String getName() {
            return name == null ? "" : name;
        }

        /** The image file name under /taxi/images/tariffs/ (e.g. "eco.png"). */
        public String getImg() {
            return img == null ? "" : img;
        }

        /** Markdown. */
        public String getNote() {
            return note == null ? "" : note;
        }

        /** Markdown. */
        public String getDescription() {
            return description == null ? "" : description;
        }

        /** "0" cash (cashless and card where the service allows them), "1" cash or cashless, "2" card only. */
        public String getOrder_type_in_app() {
            return orderTypeInApp == null ? "0" : orderTypeInApp;
        }

        public String getIconLight() {
            return iconLight;
        }

        public String getIconDark() {
            return iconDark;
        }
    }

    /**
     * An additional option (child seat, luggage …) an order may carry.
     */
    public static class Additional {
        private final int id;
        private final String name;
        private final Double cost;

        public Additional(AdditionalOption option) {
            this.id = option.getId() == null ? 0 : option.getId();
            this.name = option.getName();
            this.cost = option.getCost();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public Double getCost() {
            return cost;
        }
    }
}
