package com.sylarix.chinalife.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * 激活设备管理器Receiver
 */
public class AdminManageReceiver extends DeviceAdminReceiver{

}
