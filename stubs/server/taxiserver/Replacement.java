// Part of the stand-in for the taxi service's own server (see TaxiServer): the whole replacement. It
// starts a TaxiServer (HTTPS, its WebSocket and plain HTTP on 127.0.0.1, trusted by this JVM) with one
// State and every route module.
// The app finds it through the service directory: point the setting "org.ta.easy.services_url" (a system
// property, see GetTAXIServiceList) at servicesUrl(); each service listed there has this server's
// address as its ip, so every later call of the app comes here too.
package taxiserver;

import java.io.IOException;

public class Replacement {

    /** The system property the app reads the directory's address from (GetTAXIServiceList.URL_PROPERTY). */
    public static final String SERVICES_URL_PROPERTY = "org.ta.easy.services_url";

    private final State mState;
    private final TaxiServer mServer;

    private Replacement(State state, TaxiServer server) {
        mState = state;
        mServer = server;
    }

    /** Starts a server with a fresh state and every module. */
    public static Replacement start() throws IOException {
        return start(new State());
    }

    /** Starts a server over the given state (e.g. one a test prepared) with every module. */
    public static Replacement start(State state) throws IOException {
        TaxiServer server = new TaxiServer().start();
        state.voip = SipServer.start(state);
        // Start-up, sign-in, addresses, payments and the side menu.
        new StartupModule(state).register(server);
        new SignInModule(state).register(server);
        new AddressModule(state).register(server);
        new PaymentModule(state).register(server);
        new MenuModule(state).register(server);
        // Orders: routes and prices, the orders, drivers and offers, chat and the socket.
        new Orders(state).register(server);
        new Drivers(state).register(server);
        new Chat(state).register(server);
        return new Replacement(state, server);
    }

    /** Starts a server and points the app's directory setting at it. */
    public static Replacement startForApp() throws IOException {
        Replacement replacement = start();
        System.setProperty(SERVICES_URL_PROPERTY, replacement.servicesUrl());
        return replacement;
    }

    /** host:port, as the service list hands it to the app. */
    public String address() {
        return mServer.address();
    }

    /** The directory's full address, for the setting "org.ta.easy.services_url". */
    public String servicesUrl() {
        return "https://" + mServer.address() + StartupModule.SERVICES_PATH;
    }

    public TaxiServer server() {
        return mServer;
    }

    /** What the server keeps; change it under synchronized (state()) { … }. */
    public State state() {
        return mState;
    }

    /** The order desk: its clock (tick, advance, runUntil, startClock), cars, trips, chat and frames. */
    public Dispatch dispatch() {
        return Dispatch.of(mState);
    }

    public void stop() {
        Dispatch.of(mState).stopClock();
        mState.voip.stop();
        mServer.stop();
    }
}
