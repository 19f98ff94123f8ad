package org.ta.easy.sip.sample.sip.models;

/**
 * Registration state of the SIP account.
 */
public enum SipStatus {
    NONE,
    REGISTERING,
    REGISTERED,
    UNREGISTERING,
    UNREGISTERED,
    LOST_CONNECTION,
    ERROR
}
