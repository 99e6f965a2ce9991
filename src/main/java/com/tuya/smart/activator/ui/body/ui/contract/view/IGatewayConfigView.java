package com.tuya.smart.activator.ui.body.ui.contract.view;

/** The wired-gateway list page as GatewayListPresenter is given it. */
public interface IGatewayConfigView {
}
