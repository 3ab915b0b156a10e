/*
 * Stand-in for the licence server's list of valid keys, written for LormeBex because the server cannot be
 * reached from here. As a licence server stand-in it always refuses: the list it hands back is empty, so
 * no key is ever accepted through it. Only the members LormeBex calls.
 */
package com.lormebex.licensing;

import java.util.Collections;
import java.util.List;

public class KeyListFetcher {

    public KeyListFetcher(String version, boolean family, int limitKey) {
    }

    public List<String> getKeys() {
        return Collections.emptyList();
    }
}
