package org.ta.easy.sip.sample.sip.models;

/**
 * State of the VoIP call CallManager holds.
 */
public enum CallStatus {
    CALLING,
    ANSWERED,
    ENDED
}
