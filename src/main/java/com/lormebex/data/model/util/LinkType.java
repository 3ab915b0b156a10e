package com.lormebex.data.model.util;

/**
 * Direction of thought links. OUTGOING, FORWARD and PRIMARY are synonyms (links from the thought),
 * as are INCOMING, BACKWARD and SECONDARY (links to the thought).
 */
public enum LinkType {
    OUTGOING,
    INCOMING,
    FORWARD,
    BACKWARD,
    PRIMARY,
    SECONDARY;

    boolean isOutgoing() {
        return this == OUTGOING || this == FORWARD || this == PRIMARY;
    }
}
