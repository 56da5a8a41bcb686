package com.evribex.mailbox.model.response;

/**
 * Answer to marking an item read: {"status": 1}. The app ignores it.
 */
public class MarkItemReadResponse extends BaseResponse {
}
