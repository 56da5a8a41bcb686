package com.evribex.mailbox.model.response;

/**
 * Answer to a token refresh; the new token comes in the Authorization header.
 */
public class RefreshTokenResponse extends BaseResponse {
}
