/*
 * Runs the MJ overlay scenario with the loader name fabric.
 */
package com.brimetec.fabric;

import com.brimetec.common.MJOverlayScenario;

class BrimeTecFabricClientTest extends MJOverlayScenario {
    @Override
    protected String loader() {
        return "fabric";
    }
}
