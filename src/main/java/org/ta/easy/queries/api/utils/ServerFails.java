package org.ta.easy.queries.api.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.ta.easy.R;

/**
 * Why a request failed. Each kind carries the text shown to the user.
 */
public enum ServerFails {
    SERVER_ERROR(R.string.error_server),
    HTTP_TIMEOUT(R.string.error_timeout),
    PARAMS_ERROR(R.string.error_params),
    COMMAND_UNKNOWN(R.string.error_command_unknown),
    BANNED(R.string.error_banned),
    USER_BLOCKED(R.string.error_user_blocked),
    TEMPORARILY_BLOCKED(R.string.error_temporarily_blocked),
    NOT_AUTHORIZED(R.string.error_not_authorized),
    NO_INTERNET(R.string.no_internet_connection);

    private final int mMessage;

    ServerFails(int message) {
        mMessage = message;
    }

    public int getMessage() {
        return mMessage;
    }

    /**
     * The kind for an HTTP status code: 400/422 bad parameters, 401 not authorized, 403 banned,
     * 404/405 unknown command, 408/504 timeout, 423 blocked, 429 temporarily blocked, other server
     * errors.
     */
    public static ServerFails fromHttpCode(int code) {
        switch (code) {
            case 400:
            case 422:
                return PARAMS_ERROR;
            case 401:
                return NOT_AUTHORIZED;
            case 403:
                return BANNED;
            case 404:
            case 405:
                return COMMAND_UNKNOWN;
            case 408:
            case 504:
                return HTTP_TIMEOUT;
            case 423:
                return USER_BLOCKED;
            case 429:
                return TEMPORARILY_BLOCKED;
            default:
                return SERVER_ERROR;
        }
    }

    /**
     * Shows this failure's text as a toast; safe to call from any thread.
     */
    public void getWhichOne(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, mMessage, Toast.LENGTH_LONG).show());
    }
}
