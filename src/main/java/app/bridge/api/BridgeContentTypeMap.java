/*
 * Two lookup tables give each BridgeContentType ordinal a small case number, and both are filled
 * once in the static initializer when the class loads. The tables number the types in different
 * orders, so TEXT is 4 in CONTENT_TYPE_CASES but 1 in ALL_CONTENT_TYPE_CASES, and a number read
 * from one table means nothing in the other.
 */
package app.bridge.api;

import com.cysanix.bridge.core.domain.models.BridgeContentType;

/** Case numbers of each content type, indexed by its ordinal, for switch statements. */
@SuppressWarnings("unused") public final class BridgeContentTypeMap {
    /**
     * Sized by values().length so that any ordinal is a valid index; constants not assigned below,
     * such as PROMO, BUTTON and CUSTOM, keep Java's default of 0.
     */
    public static final int[] CONTENT_TYPE_CASES = new int[BridgeContentType.values().length];
    public static final int[] ALL_CONTENT_TYPE_CASES;

    static {
        CONTENT_TYPE_CASES[BridgeContentType.IMAGE.ordinal()] = 1;
        CONTENT_TYPE_CASES[BridgeContentType.VIDEO.ordinal()] = 2;
        CONTENT_TYPE_CASES[BridgeContentType.GALLERY.ordinal()] = 3;
        CONTENT_TYPE_CASES[BridgeContentType.TEXT.ordinal()] = 4;
        CONTENT_TYPE_CASES[BridgeContentType.QUOTE.ordinal()] = 5;
        CONTENT_TYPE_CASES[BridgeContentType.POLL.ordinal()] = 6;
        CONTENT_TYPE_CASES[BridgeContentType.FEED.ordinal()] = 7;
        CONTENT_TYPE_CASES[BridgeContentType.RELATED_CONTENT.ordinal()] = 8;

        // This array is final with no initializer, so it must be assigned exactly once here before
        // any of its entries is set.
        ALL_CONTENT_TYPE_CASES = new int[BridgeContentType.values().length];
        ALL_CONTENT_TYPE_CASES[BridgeContentType.TEXT.ordinal()] = 1;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.IMAGE.ordinal()] = 2;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.PROMO.ordinal()] = 3;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.GALLERY.ordinal()] = 4;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.VIDEO.ordinal()] = 5;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.RELATED_CONTENT.ordinal()] = 6;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.QUOTE.ordinal()] = 7;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.POLL.ordinal()] = 8;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.FEED.ordinal()] = 9;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.BUTTON.ordinal()] = 10;
        ALL_CONTENT_TYPE_CASES[BridgeContentType.CUSTOM.ordinal()] = 11;
    }
}
