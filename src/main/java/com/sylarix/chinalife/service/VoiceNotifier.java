/*
 * Passes a success flag and a message to a NotifyMessage held in a static field; setNotifyMessage
 * must set it before any notify call.
 */
package com.sylarix.chinalife.service;

import com.sylarix.chinalife.chinalife_idong.VoiceSelectActivity;

public class VoiceNotifier {
    private static VoiceSelectActivity.NotifyMessage notifyMessage;

    public void setNotifyMessage(VoiceSelectActivity.NotifyMessage notifyMessage){
        VoiceNotifier.notifyMessage=notifyMessage;
    }
    public static void notify(boolean isSuccess,String msg){
        notifyMessage.sendMessage(isSuccess,msg);
    }
}
