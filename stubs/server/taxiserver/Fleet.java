// Part of the stand-in for the taxi service's own server (see TaxiServer): the simulated cars. A few
// cars per tariff are placed around the first point anyone asks about; free cars wander slowly,
// a car on an order drives along the path Dispatch gives it. Positions change only when the clock
// of Dispatch steps (Fleet.step), so tests see the same cars at the same places.
package taxiserver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Fleet {

    /** Metres per second of a car driving to or with a customer (about 40 km/h). */
    public static final double DRIVE_SPEED = 11.0;
    /** Metres per second of a free car cruising. */
    public static final double CRUISE_SPEED = 4.0;
    /** Cars made per tariff when a new area is seen. */
    public static final int CARS_PER_TARIFF = 3;
    /** A point farther than this from every car gets cars of its own. */
    public static final double AREA_RADIUS_M = 5000;

    private static final String[] FIRST = {"Alex", "Maria", "Ivan", "Olga", "Peter", "Anna", "Sergey", "Elena", "Max", "Irina"};
    private static final String[] LAST = {"Smith", "Novak", "Brown", "Petrov", "Miller", "Kovac", "Weber", "Horvat", "Fischer", "Popov"};
    private static final String[] MODEL = {"Toyota Camry", "Skoda Octavia", "Kia Rio", "Hyundai Solaris", "VW Passat", "Renault Logan"};
    private static final String[] COLOR = {"white", "black", "silver", "blue", "red", "grey"};

    /** One simulated car with its driver. */
    public static final class Car {
        public final int id;
        public final String fullName;
        public final String phone;
        public final String callSign;
        public final double rating;
        public final String model;
        public final String color;
        public final String plateNumber;
        public final Set<Integer> carTypes = new LinkedHashSet<>();
        public volatile Geo.Point at;
        public volatile double azimuth;
        /** The order the car works on, null when free. */
        public volatile Integer orderId;
        private Geo.Point wander;
        private final Deque<Geo.Point> path = new ArrayDeque<>();
        private final Geo.Point home;

        Car(int id, Random random, Geo.Point at, int carType) {
            this.id = id;
            this.fullName = FIRST[random.nextInt(FIRST.length)] + " " + LAST[random.nextInt(LAST.length)];
            this.phone = String.format("+1555%07d", 1000000 + id * 7919 % 9000000);
            this.callSign = String.valueOf(100 + id);
            this.rating = Math.round((4.0 + random.nextInt(11) / 10.0) * 10) / 10.0;
            this.model = MODEL[random.nextInt(MODEL.length)];
            this.color = COLOR[random.nextInt(COLOR.length)];
            this.plateNumber = String.format("%c%03d%c%c", (char) ('A' + random.nextInt(26)), random.nextInt(1000),
                    (char) ('A' + random.nextInt(26)), (char) ('A' + random.nextInt(26)));
            this.carTypes.add(carType);
            this.at = at;
            this.home = at;
            this.azimuth = random.nextInt(360);
        }

        public boolean isFree() {
            return orderId == null;
        }

        /** Path of the driver's photo on this server. */
        public String driverImg() {
            return "/taxi/images/drivers/" + id + ".png";
        }

        /** Path of the car's photo on this server. */
        public String carImg() {
            return "/taxi/images/cars/" + id + ".png";
        }

        public String voipLogin() {
            return "driver" + id;
        }

        /** Drives through the points in order from where the car is. */
        public synchronized void driveTo(List<Geo.Point> points) {
            path.clear();
            path.addAll(points);
        }

        /** True when the car has no more points to drive to. */
        public synchronized boolean hasArrived() {
            return path.isEmpty();
        }

        /** Metres left along the path. */
        public synchronized double metersLeft() {
            double total = 0;
            Geo.Point from = at;
            for (Geo.Point point : path) {
                total += Geo.meters(from, point);
                from = point;
            }
            return total;
        }

        /** Moves the car for the given seconds; returns the metres driven. */
        synchronized double move(double seconds, Random random) {
            if (orderId != null) {
                return follow(DRIVE_SPEED * seconds);
            }
            if (wander == null || Geo.meters(at, wander) < 5) {
                wander = Geo.destination(home, random.nextInt(360), 200 + random.nextInt(1200));
            }
            Geo.Point next = Geo.towards(at, wander, CRUISE_SPEED * seconds);
            turnTo(next);
            double moved = Geo.meters(at, next);
            at = next;
            return moved;
        }

        private double follow(double meters) {
            double moved = 0;
            while (meters > 0 && !path.isEmpty()) {
                Geo.Point target = path.peekFirst();
                double d = Geo.meters(at, target);
                Geo.Point next = Geo.towards(at, target, meters);
                turnTo(next);
                at = next;
                moved += Math.min(d, meters);
                meters -= d;
                if (meters >= 0) {
                    path.pollFirst();
                }
            }
            return moved;
        }

        private void turnTo(Geo.Point next) {
            if (Geo.meters(at, next) > 0.5) {
                azimuth = Math.round(Geo.bearing(at, next));
            }
        }

        /** Puts the car at a point at once (tests). */
        public synchronized void placeAt(Geo.Point point) {
            at = point;
            path.clear();
        }
    }

    private final Random mRandom;
    private final Map<Integer, Car> mCars = new LinkedHashMap<>();
    private int mNextId = 1;

    public Fleet(long seed) {
        mRandom = new Random(seed);
    }

    /**
     * Makes cars for every tariff around the point when no car is within AREA_RADIUS_M of it: so
     * wherever the customer is, a few cars are near.
     */
    public synchronized void ensureAround(Geo.Point centre, Collection<Integer> carTypes) {
        if (centre == null) {
            return;
        }
        for (Car car : mCars.values()) {
            if (Geo.meters(car.at, centre) < AREA_RADIUS_M) {
                return;
            }
        }
        for (int carType : carTypes) {
            for (int i = 0; i < CARS_PER_TARIFF; i++) {
                Geo.Point at = Geo.destination(centre, mRandom.nextInt(360), 300 + mRandom.nextInt(2200));
                Car car = new Car(mNextId++, mRandom, at, carType);
                mCars.put(car.id, car);
            }
        }
    }

    /** Adds one free car of a car type at a point (tests). */
    public synchronized Car addCar(Geo.Point at, int carType) {
        Car car = new Car(mNextId++, mRandom, at, carType);
        mCars.put(car.id, car);
        return car;
    }

    public synchronized Car get(int id) {
        return mCars.get(id);
    }

    public synchronized List<Car> all() {
        return new ArrayList<>(mCars.values());
    }

    /**
     * Free cars serving the car type (any type for carType <= 0) within the radius of the point,
     * nearest first.
     */
    public synchronized List<Car> freeNear(Geo.Point point, int carType, double radiusM) {
        List<Car> cars = new ArrayList<>();
        for (Car car : mCars.values()) {
            if (car.isFree() && (carType <= 0 || car.carTypes.contains(carType)) && Geo.meters(car.at, point) <= radiusM) {
                cars.add(car);
            }
        }
        cars.sort(Comparator.comparingDouble(car -> Geo.meters(car.at, point)));
        return cars;
    }

    /** Moves every car for the given seconds. */
    public synchronized void step(double seconds) {
        for (Car car : mCars.values()) {
            car.move(seconds, mRandom);
        }
    }
}
