// Stand-in for the device's Google Play services map (the part of Google Maps that lives on the device,
// not in the app), which can't be had under Robolectric. Play services hands CameraUpdateFactory and
// BitmapDescriptorFactory their delegates once the map is initialised; these are the stand-in's: a
// camera update is a description of the move (applied by InMemoryMap), an icon is what it was made of.
package playservices.maps;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Arrays;

public final class Factories {

    private Factories() {
    }

    /** A camera update: the factory method's name and its arguments. */
    public static final class Move {
        public final String kind;
        public final Object[] args;

        Move(String kind, Object[] args) {
            this.kind = kind;
            this.args = args;
        }

        @Override
        public String toString() {
            return kind + Arrays.toString(args);
        }
    }

    /** An icon: the bitmap, resource id, asset or file name, or hue it was made from (null: the default marker). */
    public static final class Icon {
        public final Object source;

        Icon(Object source) {
            this.source = source;
        }
    }

    private static final String[] MOVES = {"newCameraPosition", "newLatLng", "newLatLngZoom", "newLatLngBounds",
            "scrollBy", "zoomBy", "zoomTo", "zoomIn", "zoomOut"};

    /** Gives both factories the stand-in's delegates (as Play services does when a map is first made). */
    static void install() {
        CameraUpdateFactory.zza(new Answers() {
            @Override
            Object answer(Object self, String name, Object[] args) {
                return Arrays.asList(MOVES).contains(name) ? ObjectWrapper.wrap(new Move(name, args)) : UNANSWERED;
            }
        }.as(ICameraUpdateFactoryDelegate.class));
        // Every method of the icon factory's delegate makes an icon of its one argument (or none).
        BitmapDescriptorFactory.zza(new Answers() {
            @Override
            Object answer(Object self, String name, Object[] args) {
                return ObjectWrapper.wrap(new Icon(args.length == 0 ? null : args[0]));
            }
        }.as(zzi.class));
    }
}
