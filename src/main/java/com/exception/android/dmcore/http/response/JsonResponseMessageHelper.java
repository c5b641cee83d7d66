/*
 * Translates a numeric error code from the server's reply into a user message. Codes 1000 to 1017
 * each map to their own string resource. Any other code, including zero, falls to the general
 * request failure string. ServerCallBack calls this when a reply reports no success.
 */
package com.exception.android.dmcore.http.response;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.helper.ResourcesHelper;

/**
 * The user message for an error code of the server; unknown codes give the general failure.
 */
public final class JsonResponseMessageHelper {

    private JsonResponseMessageHelper() {
    }

    public static String getMessage(int code) {
        // Assigned in every branch, including the default, so it is always set before the lookup
        // below.
        int id;
        // For example, code 1001 selects the wrong-password string and code 1020 selects the
        // general failure string.
        switch (code) {
            case 1000:
                id = R.string.message_code_server_error;
                break;
            case 1001:
                id = R.string.message_code_wrong_password;
                break;
            case 1002:
                id = R.string.message_code_phone_registered;
                break;
            case 1003:
                id = R.string.message_code_bad_captcha;
                break;
            case 1004:
                id = R.string.message_code_user_not_found;
                break;
            case 1005:
                id = R.string.message_code_unauthorized;
                break;
            case 1006:
                id = R.string.message_code_old_password_wrong;
                break;
            case 1007:
                id = R.string.message_code_customer_limit;
                break;
            case 1008:
                id = R.string.message_code_nothing_to_withdraw;
                break;
            case 1009:
                id = R.string.message_code_no_bank_card;
                break;
            case 1010:
                id = R.string.message_code_customer_reported;
                break;
            case 1011:
                id = R.string.message_code_cards_missing;
                break;
            case 1012:
                id = R.string.message_code_already_joined;
                break;
            case 1013:
                id = R.string.message_code_not_found;
                break;
            case 1014:
                id = R.string.message_code_bad_params;
                break;
            case 1015:
                id = R.string.message_code_already_exists;
                break;
            case 1016:
                id = R.string.message_code_bad_invite_key;
                break;
            case 1017:
                id = R.string.message_code_house_sold;
                break;
            default:
                id = R.string.message_request_failure;
        }
        // Resolved from resources at call time through DMApplication's context.
        return ResourcesHelper.getString(id);
    }
}
