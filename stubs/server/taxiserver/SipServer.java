// Part of the stand-in for the taxi service's own server (see TaxiServer): its SIP server, a small
// registrar and proxy on UDP at 127.0.0.1 and a free port, on JAIN-SIP's stack. A REGISTER is challenged
// and its digest checked with the customer's VoIP password (a call too, with challengeCalls set); the
// registrations are kept. A call (INVITE)
// from a registered login to a registered login, or to a driver whose client the app woke (voip/push), is
// answered here for that client: ringing, then answered; a driver not woken yet is waited for, an unknown
// login refused (404). ACK and BYE follow the call; a run hangs up an answered call as the driver with
// hangUp. The call's media (RTP) is not carried.
package taxiserver;

import gov.nist.javax.sip.clientauthutils.DigestServerAuthenticationHelper;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;
import java.util.Properties;
import java.util.TooManyListenersException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.InvalidArgumentException;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipException;
import javax.sip.SipFactory;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ProxyAuthorizationHeader;
import javax.sip.header.ToHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

public final class SipServer implements SipListener {

    /** The JVM's SipFactory keeps each stack by its name for good: each server gets a new one. */
    private static final AtomicInteger STACKS = new AtomicInteger();
    /** How long a call to a driver waits for the push that wakes the driver's client. */
    public static final long PUSH_WAIT_MS = 30000;

    public static final class Call {
        public final String caller;
        public final String callee;
        /** "calling", "ringing", "answered" (ACK received), "ended" (BYE) or "unanswered". */
        public volatile String status = "calling";
        /** The dialog of the answered call, on the driver's side. */
        volatile Dialog dialog;

        Call(String caller, String callee) {
            this.caller = caller;
            this.callee = callee;
        }
    }

    public final String host = "127.0.0.1";
    public final String domain = "voip.localhost";
    public final int port;
    /** The contact of each registered login. */
    public final Map<String, String> registrations = new ConcurrentHashMap<>();
    /** The calls by their Call-ID. */
    public final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** Calls (INVITE) are challenged and their digest checked, as REGISTERs always are. */
    public volatile boolean challengeCalls;

    private final State state;
    private final SipStack stack;
    private final SipProvider provider;
    private final AddressFactory addresses;
    private final HeaderFactory headers;
    private final MessageFactory messages;
    private final DigestServerAuthenticationHelper digest;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "sip-server-timer");
        thread.setDaemon(true);
        return thread;
    });

    private SipServer(State state, int port) throws IOException {
        this.state = state;
        this.port = port;
        try {
            SipFactory factory = SipFactory.getInstance();
            factory.setPathName("gov.nist");
            Properties properties = new Properties();
            properties.setProperty("javax.sip.STACK_NAME", "taxiserver-" + STACKS.incrementAndGet());
            properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "OFF");
            stack = factory.createSipStack(properties);
            addresses = factory.createAddressFactory();
            headers = factory.createHeaderFactory();
            messages = factory.createMessageFactory();
            digest = new DigestServerAuthenticationHelper();
            provider = stack.createSipProvider(stack.createListeningPoint(host, port, "udp"));
            provider.addSipListener(this);
            stack.start();
        } catch (SipException | InvalidArgumentException | TooManyListenersException | java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** Starts a server at a free UDP port of 127.0.0.1. */
    public static SipServer start(State state) throws IOException {
        int port;
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        return new SipServer(state, port);
    }

    public void stop() {
        timer.shutdownNow();
        provider.removeSipListener(this);
        stack.stop();
    }

    @Override
    public void processRequest(RequestEvent event) {
        Request request = event.getRequest();
        try {
            ServerTransaction transaction = event.getServerTransaction();
            if (transaction == null && !Request.ACK.equals(request.getMethod())) {
                transaction = provider.getNewServerTransaction(request);
            }
            String callId = ((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId();
            switch (request.getMethod()) {
                case Request.REGISTER:
                    register(transaction, request);
                    break;
                case Request.INVITE:
                    invite(transaction, request, callId);
                    break;
                case Request.ACK:
                    if (calls.containsKey(callId)) calls.get(callId).status = "answered";
                    break;
                case Request.BYE:
                    transaction.sendResponse(messages.createResponse(Response.OK, request));
                    if (calls.containsKey(callId)) calls.get(callId).status = "ended";
                    break;
                default:
                    transaction.sendResponse(messages.createResponse(Response.METHOD_NOT_ALLOWED, request));
            }
        } catch (Exception e) {
            System.err.println("SipServer " + request.getMethod() + ": " + e);
        }
    }

    private void register(ServerTransaction transaction, Request request) throws Exception {
        String login = user(((ToHeader) request.getHeader(ToHeader.NAME)).getAddress());
        String password = password(login);
        if (password == null) {
            transaction.sendResponse(messages.createResponse(Response.NOT_FOUND, request));
        } else if (request.getHeader(ProxyAuthorizationHeader.NAME) == null) {
            Response challenge = messages.createResponse(Response.PROXY_AUTHENTICATION_REQUIRED, request);
            digest.generateChallenge(headers, challenge, domain);
            transaction.sendResponse(challenge);
        } else if (!login.equals(((ProxyAuthorizationHeader) request.getHeader(ProxyAuthorizationHeader.NAME)).getUsername())
                || !digest.doAuthenticatePlainTextPassword(request, password)) {
            transaction.sendResponse(messages.createResponse(Response.FORBIDDEN, request));
        } else {
            ContactHeader contact = (ContactHeader) request.getHeader(ContactHeader.NAME);
            int expires = contact != null && contact.getExpires() >= 0 ? contact.getExpires()
                    : request.getExpires() != null ? request.getExpires().getExpires() : 3600;
            if (contact == null || expires == 0) {
                registrations.remove(login);
            } else {
                registrations.put(login, contact.getAddress().toString());
            }
            Response ok = messages.createResponse(Response.OK, request);
            if (contact != null) ok.addHeader(contact);
            transaction.sendResponse(ok);
        }
    }

    private void invite(ServerTransaction transaction, Request request, String callId) throws Exception {
        String caller = user(((FromHeader) request.getHeader(FromHeader.NAME)).getAddress());
        String callee = ((SipURI) request.getRequestURI()).getUser();
        if (!registrations.containsKey(caller)) {
            transaction.sendResponse(messages.createResponse(Response.FORBIDDEN, request));
        } else if (challengeCalls && request.getHeader(ProxyAuthorizationHeader.NAME) == null) {
            Response challenge = messages.createResponse(Response.PROXY_AUTHENTICATION_REQUIRED, request);
            digest.generateChallenge(headers, challenge, domain);
            transaction.sendResponse(challenge);
        } else if (challengeCalls && !digest.doAuthenticatePlainTextPassword(request, password(caller))) {
            transaction.sendResponse(messages.createResponse(Response.FORBIDDEN, request));
        } else if (!registrations.containsKey(callee) && !isDriver(callee)) {
            transaction.sendResponse(messages.createResponse(Response.NOT_FOUND, request));
        } else {
            Call call = new Call(caller, callee);
            calls.put(callId, call);
            transaction.sendResponse(messages.createResponse(Response.TRYING, request));
            answerWhenReached(transaction, call, System.currentTimeMillis() + PUSH_WAIT_MS);
        }
    }

    /** Rings and answers once the callee's client is registered or woken; gives up at the deadline. */
    private void answerWhenReached(ServerTransaction transaction, Call call, long deadline) {
        try {
            Request request = transaction.getRequest();
            if (registrations.containsKey(call.callee) || pushed(call.callee)) {
                String tag = UUID.randomUUID().toString().substring(0, 8);
                Response ringing = messages.createResponse(Response.RINGING, request);
                ((ToHeader) ringing.getHeader(ToHeader.NAME)).setTag(tag);
                transaction.sendResponse(ringing);
                call.status = "ringing";
                Response ok = messages.createResponse(Response.OK, request);
                ((ToHeader) ok.getHeader(ToHeader.NAME)).setTag(tag);
                SipURI contact = addresses.createSipURI(call.callee, host);
                contact.setPort(port);
                ok.addHeader(headers.createContactHeader(addresses.createAddress(contact)));
                transaction.sendResponse(ok);
                call.dialog = transaction.getDialog();
            } else if (System.currentTimeMillis() > deadline) {
                call.status = "unanswered";
                transaction.sendResponse(messages.createResponse(Response.TEMPORARILY_UNAVAILABLE, request));
            } else {
                timer.schedule(() -> answerWhenReached(transaction, call, deadline), 100, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            System.err.println("SipServer INVITE: " + e);
        }
    }

    /**
     * The driver hangs up the answered call, as the driver's client would: a BYE to the caller in the
     * call's dialog. The call is "ended" once the caller answers it (200 OK).
     */
    public void hangUp(Call call) throws SipException {
        call.dialog.sendRequest(provider.getNewClientTransaction(call.dialog.createRequest(Request.BYE)));
    }

    private static String user(Address address) {
        return ((SipURI) address.getURI()).getUser();
    }

    private String password(String login) {
        synchronized (state) {
            for (State.Customer customer : state.customers.values()) {
                if (StartupModule.voipLogin(customer).equals(login)) return customer.voipPassword;
            }
            return null;
        }
    }

    private boolean pushed(String login) {
        synchronized (state) {
            return state.voipPushes.contains(login);
        }
    }

    private boolean isDriver(String login) {
        return Dispatch.of(state).fleet.all().stream().anyMatch(car -> car.voipLogin().equals(login));
    }

    @Override
    public void processResponse(ResponseEvent event) {
        Response response = event.getResponse();
        Call call = calls.get(((CallIdHeader) response.getHeader(CallIdHeader.NAME)).getCallId());
        if (call != null && response.getStatusCode() == Response.OK
                && Request.BYE.equals(((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getMethod())) {
            call.status = "ended";
        }
    }

    @Override
    public void processTimeout(TimeoutEvent event) {
    }

    @Override
    public void processIOException(IOExceptionEvent event) {
    }

    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent event) {
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent event) {
    }
}
