package com.tuya.smart.homepage.device.list.api

/** What an embedding module asks of the device list it gets. */
class DeviceListBuilder
