package com.belravel.common.android.social.twitter;

/**
 * Something that can be shared in each of the ways the share choices offer.
 */
public interface Shareable {

    void shareOnFacebook();

    void shareInEmail();

    void shareInTextMessage();

    /** Hands the item to the system's share sheet. */
    void systemShare();
}
