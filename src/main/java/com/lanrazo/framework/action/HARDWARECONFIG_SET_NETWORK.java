/*
 * Accepts the wireless setup reply but ignores the message, so nothing is parsed or posted.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;

/**
 *
 * Class description 设置无线
 */
public class HARDWARECONFIG_SET_NETWORK  implements IBaseAction{

    @Override
    public void action(String msg) {
    }

    @Override
    public void postAction() {

    }
}
