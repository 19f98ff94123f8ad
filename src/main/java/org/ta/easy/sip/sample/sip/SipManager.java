/*
 * Registers one SIP account with the JAIN-SIP stack and carries the requests of the single call
 * that CallManager keeps. register builds the stack once, binds a listening point on the local
 * address that routes to the server, and sends REGISTER; invite, bye, cancel and authorize queue
 * their requests on the same worker thread, so they go out in the order they were asked for. The
 * stack calls back into the SipListener methods, which turn REGISTER answers into a SipStatus,
 * hand every INVITE answer to CallManager.onInviteResponse and answer the callee's BYE. register
 * must have run before any call request, since request and port read the provider and account it
 * sets.
 */
package org.ta.easy.sip.sample.sip;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipFactory;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CSeqHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ProxyAuthenticateHeader;
import javax.sip.header.ProxyAuthorizationHeader;
import javax.sip.header.ViaHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

import org.ta.easy.bd_data.settings.SettingsServerVoip;
import org.ta.easy.sip.sample.sip.models.SipStatus;

/**
 * Holds the registration state of the SIP account. Screens observe getStatusData(); the SIP
 * connection code reports each change through setStatus, from any thread.
 * The account is registered on its server with JAIN-SIP; requests go out on one worker thread.
 */
public class SipManager implements SipListener {

    private static final String TAG = "SipManager";
    private static SipManager instance;

    private final MutableLiveData<SipStatus> statusData = new MutableLiveData<>(SipStatus.NONE);
    /**
     * One thread keeps the stack setup and every outgoing request in submission order and keeps
     * network work off the main thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private SipStack sipStack;
    private SipProvider sipProvider;
    private AddressFactory addressFactory;
    private HeaderFactory headerFactory;
    private MessageFactory messageFactory;
    private SettingsServerVoip account;

    private SipManager() {
    }

    public static synchronized SipManager getInstance() {
        if (instance == null) {
            instance = new SipManager();
        }
        return instance;
    }

    public LiveData<SipStatus> getStatusData() {
        return statusData;
    }

    public SipStatus getStatus() {
        return statusData.getValue();
    }

    /**
     * Every status reaches the observers, also two equal ones in a row.
     */
    public void setStatus(SipStatus status) {
        // On the main thread the value is set at once; from any other thread it is posted to the
        // main looper, because setValue works only there. A runnable per status, rather than
        // LiveData.postValue, keeps each value instead of only the last one pending.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            statusData.setValue(status);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> statusData.setValue(status));
        }
    }

    /**
     * Registers login@domain on the server at host:port over its transport (udp when none is
     * given), from a new local listening point; a digest challenge is answered with the password.
     */
    public void register(SettingsServerVoip voip) {
        worker.execute(() -> {
            try {
                // The stack and its three factories are made on the first register only and reused
                // by every later one.
                if (sipStack == null) {
                    SipFactory factory = SipFactory.getInstance();
                    factory.setPathName("gov.nist");
                    Properties properties = new Properties();
                    properties.setProperty("javax.sip.STACK_NAME", "org.ta.easy");
                    properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "OFF");
                    sipStack = factory.createSipStack(properties);
                    addressFactory = factory.createAddressFactory();
                    headerFactory = factory.createHeaderFactory();
                    messageFactory = factory.createMessageFactory();
                }
                // A second register drops the previous provider and its listening point, detaching
                // the listener before the provider is deleted, so the new listening point can be
                // bound on a fresh local address.
                if (sipProvider != null) {
                    ListeningPoint old = sipProvider.getListeningPoints()[0];
                    sipProvider.removeSipListener(this);
                    sipStack.deleteSipProvider(sipProvider);
                    sipStack.deleteListeningPoint(old);
                    sipProvider = null;
                }
                account = voip;
                String local;
                int localPort;
                // Connecting a UDP socket sends no packet; it only picks the local interface that
                // routes to the server, plus a free port. The socket is closed at the end of this
                // block, before the listening point binds that same address and port.
                try (DatagramSocket probe = new DatagramSocket()) {
                    probe.connect(InetAddress.getByName(voip.getHost()), port());
                    local = probe.getLocalAddress().getHostAddress();
                    localPort = probe.getLocalPort();
                }
                sipProvider = sipStack.createSipProvider(sipStack.createListeningPoint(local, localPort, transport()));
                sipProvider.addSipListener(this);
                // The stack is started only after the provider has its listener, so the REGISTER's
                // answers reach processResponse.
                sipStack.start();
                // The first REGISTER carries no credentials; a 401 or 407 to it is answered in
                // processResponse.
                sipProvider.getNewClientTransaction(request(Request.REGISTER, voip.getLogin())).sendRequest();
            } catch (Exception e) {
                Log.d(TAG, "register " + e);
                setStatus(SipStatus.ERROR);
            }
        });
    }

    /**
     * Calls the login (INVITE); CallManager gets the answers.
     */
    void invite(String login) {
        worker.execute(() -> {
            try {
                // On a send failure the call is ended, so CallManager does not stay in CALLING.
                sipProvider.getNewClientTransaction(request(Request.INVITE, login)).sendRequest();
            } catch (Exception e) {
                Log.d(TAG, "invite " + e);
                CallManager.getManager().endCall();
            }
        });
    }

    /**
     * Ends the call of the dialog (BYE).
     */
    void bye(Dialog dialog) {
        worker.execute(() -> {
            try {
                // The BYE is built inside the dialog, so it carries the dialog's Call-ID, tags and
                // next CSeq.
                dialog.sendRequest(sipProvider.getNewClientTransaction(dialog.createRequest(Request.BYE)));
            } catch (Exception e) {
                Log.d(TAG, "bye " + e);
            }
        });
    }

    /**
     * Cancels the call not yet answered (CANCEL of its INVITE).
     */
    void cancel(ClientTransaction invite) {
        worker.execute(() -> {
            try {
                // createCancel builds the CANCEL from the INVITE's transaction, and it is sent in
                // a client transaction of its own.
                sipProvider.getNewClientTransaction(invite.createCancel()).sendRequest();
            } catch (Exception e) {
                Log.d(TAG, "cancel " + e);
            }
        });
    }

    /**
     * Sends the challenged INVITE again with the digest; when that fails the call ends.
     */
    void authorize(ResponseEvent challenge) {
        worker.execute(() -> {
            try {
                // If the digest cannot be built or sent, endCall brings CallManager back to ENDED.
                authorize(challenge.getClientTransaction().getRequest(), challenge.getResponse());
            } catch (Exception e) {
                Log.d(TAG, "authorize " + e);
                CallManager.getManager().endCall();
            }
        });
    }

    private int port() {
        // The same port serves to pick the local address in register and to fill the Route header
        // in request.
        return account.getPort() == null ? 5060 : account.getPort();
    }

    private String transport() {
        // A blank transport such as "" or "  " counts as unset and falls back to UDP.
        return account.getTransport() == null || account.getTransport().trim().isEmpty() ? ListeningPoint.UDP : account.getTransport();
    }

    /**
     * A request of the account to login@domain (REGISTER: to the domain), routed through the
     * server (a loose route), with a new Call-ID.
     */
    private Request request(String method, String login) throws Exception {
        String domain = account.getDomain() == null || account.getDomain().trim().isEmpty() ? account.getHost() : account.getDomain();
        SipURI target = addressFactory.createSipURI(login, domain);
        ListeningPoint point = sipProvider.getListeningPoints()[0];
        // REGISTER goes to sip:domain with no user part, other methods to login@domain. Each
        // request gets a new Call-ID, CSeq 1, a From tag of the first 8 characters of a random
        // UUID, a To without tag and a Via of the listening point with no branch.
        Request request = messageFactory.createRequest(
                Request.REGISTER.equals(method) ? addressFactory.createSipURI(null, domain) : target, method,
                sipProvider.getNewCallId(), headerFactory.createCSeqHeader(1L, method),
                headerFactory.createFromHeader(addressFactory.createAddress(account.getName(),
                        addressFactory.createSipURI(account.getLogin(), domain)), UUID.randomUUID().toString().substring(0, 8)),
                headerFactory.createToHeader(addressFactory.createAddress(target), null),
                Collections.singletonList(headerFactory.createViaHeader(point.getIPAddress(), point.getPort(), point.getTransport(), null)),
                headerFactory.createMaxForwardsHeader(70));
        // The Contact points at this device's listening point, with its port and transport, so the
        // far side can send requests such as BYE back to it.
        SipURI contact = addressFactory.createSipURI(account.getLogin(), point.getIPAddress());
        contact.setPort(point.getPort());
        contact.setTransportParam(point.getTransport());
        request.addHeader(headerFactory.createContactHeader(addressFactory.createAddress(contact)));
        // The Route with the lr parameter sends each request through the server's host and port
        // even when the Request-URI names another domain.
        SipURI route = addressFactory.createSipURI(null, account.getHost());
        route.setPort(port());
        route.setTransportParam(transport());
        route.setLrParam();
        request.addHeader(headerFactory.createRouteHeader(addressFactory.createAddress(route)));
        return request;
    }

    /**
     * The request sent again with the digest (MD5, RFC 2617 without qop) that answers the challenge.
     */
    private void authorize(Request sent, Response challenge) throws Exception {
        // The clone leaves the challenged transaction's request as it was; the copy gets the next
        // CSeq, so an INVITE sent with CSeq 1 goes out again with CSeq 2.
        Request request = (Request) sent.clone();
        CSeqHeader cseq = (CSeqHeader) request.getHeader(CSeqHeader.NAME);
        cseq.setSeqNumber(cseq.getSeqNumber() + 1);
        ((ViaHeader) request.getHeader(ViaHeader.NAME)).removeParameter("branch");
        // A 407 is answered with Proxy-Authorization built from Proxy-Authenticate, a 401 with
        // Authorization from WWW-Authenticate; the casts hold for both because the proxy header
        // types extend the other two.
        boolean proxy = challenge.getStatusCode() == Response.PROXY_AUTHENTICATION_REQUIRED;
        WWWAuthenticateHeader www = (WWWAuthenticateHeader) challenge.getHeader(proxy ? ProxyAuthenticateHeader.NAME : WWWAuthenticateHeader.NAME);
        AuthorizationHeader auth = proxy ? headerFactory.createProxyAuthorizationHeader(www.getScheme())
                : headerFactory.createAuthorizationHeader(www.getScheme());
        auth.setUsername(account.getLogin());
        auth.setRealm(www.getRealm());
        auth.setNonce(www.getNonce());
        // The digest URI is the Request-URI of the resent request, the same value hashed into HA2
        // below.
        auth.setURI(request.getRequestURI());
        auth.setAlgorithm("MD5");
        if (www.getOpaque() != null && !www.getOpaque().isEmpty()) auth.setOpaque(www.getOpaque());
        // The response is MD5(HA1:nonce:HA2) with HA1 = MD5(login:realm:password) and HA2 =
        // MD5(method:Request-URI), each as lowercase hex; no cnonce or nonce count is sent.
        String ha1 = md5(account.getLogin() + ":" + www.getRealm() + ":" + account.getPassword());
        String ha2 = md5(request.getMethod() + ":" + request.getRequestURI());
        auth.setResponse(md5(ha1 + ":" + www.getNonce() + ":" + ha2));
        // setHeader replaces any header of that name before the copy goes out in a new client
        // transaction.
        request.setHeader(auth);
        sipProvider.getNewClientTransaction(request).sendRequest();
    }

    /**
     * A 401 or 407 to a request that carried no credentials yet, which the digest answers.
     */
    static boolean isFirstChallenge(Request sent, int status) {
        // A request that already carried either credential header has been answered once, so a
        // second 401 or 407 counts as a refusal and a wrong password cannot loop.
        return (status == Response.UNAUTHORIZED || status == Response.PROXY_AUTHENTICATION_REQUIRED)
                && sent.getHeader(AuthorizationHeader.NAME) == null && sent.getHeader(ProxyAuthorizationHeader.NAME) == null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Each byte gives two lowercase hex digits, 0x0a as "0a" and -1 as "ff", so the 16
            // digest bytes make 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Override
    public void processResponse(ResponseEvent event) {
        Response response = event.getResponse();
        // Answers are told apart by the method in their CSeq, since INVITE and REGISTER answers
        // share this callback.
        String method = ((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getMethod();
        if (Request.INVITE.equals(method)) {
            CallManager.getManager().onInviteResponse(event);
            return;
        }
        // Provisional REGISTER answers and answers to other methods, such as BYE or CANCEL, change
        // nothing.
        if (!Request.REGISTER.equals(method) || response.getStatusCode() < 200) return;
        Request sent = event.getClientTransaction().getRequest();
        int status = response.getStatusCode();
        if (status < 300) {
            setStatus(SipStatus.REGISTERED);
        } else if (isFirstChallenge(sent, status)) {
            // The digest is built and sent on the worker, off the stack's callback thread and in
            // order with the other requests.
            worker.execute(() -> {
                try {
                    authorize(sent, response);
                } catch (Exception e) {
                    Log.d(TAG, "authorize " + e);
                    setStatus(SipStatus.ERROR);
                }
            });
        } else {
            Log.d(TAG, "REGISTER " + status + " " + response.getReasonPhrase());
            setStatus(SipStatus.ERROR);
        }
    }

    /**
     * The callee's BYE is answered (200 OK) and ends the call.
     */
    @Override
    public void processRequest(RequestEvent event) {
        Request request = event.getRequest();
        Log.d(TAG, "processRequest " + request.getMethod());
        if (!Request.BYE.equals(request.getMethod())) return;
        try {
            ServerTransaction transaction = event.getServerTransaction();
            // When the stack gave the BYE no server transaction, one is made here so the 200 OK
            // can be sent.
            if (transaction == null) transaction = sipProvider.getNewServerTransaction(request);
            transaction.sendResponse(messageFactory.createResponse(Response.OK, request));
        } catch (Exception e) {
            Log.d(TAG, "BYE " + e);
        }
        // The call ends even if the 200 OK could not be sent, so the call screen still closes.
        CallManager.getManager().onBye();
    }

    @Override
    public void processTimeout(TimeoutEvent event) {
        // Only timeouts of requests sent from here count: a timed-out INVITE ends the call, a
        // timed-out REGISTER marks the connection lost, and others such as BYE are ignored.
        if (event.isServerTransaction()) return;
        if (Request.INVITE.equals(event.getClientTransaction().getRequest().getMethod())) {
            CallManager.getManager().endCall();
        } else if (Request.REGISTER.equals(event.getClientTransaction().getRequest().getMethod())) {
            setStatus(SipStatus.LOST_CONNECTION);
        }
    }

    @Override
    public void processIOException(IOExceptionEvent event) {
        // Any transport failure, whichever request it hit, is reported as LOST_CONNECTION.
        Log.d(TAG, "processIOException " + event.getHost() + ":" + event.getPort());
        setStatus(SipStatus.LOST_CONNECTION);
    }

    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent event) {
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent event) {
    }
}
