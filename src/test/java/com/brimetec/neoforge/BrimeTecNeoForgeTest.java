/*
 * Runs the MJ overlay scenario with the loader name neoforge.
 */
package com.brimetec.neoforge;

import com.brimetec.common.MJOverlayScenario;

class BrimeTecNeoForgeTest extends MJOverlayScenario {
    @Override
    protected String loader() {
        return "neoforge";
    }
}
