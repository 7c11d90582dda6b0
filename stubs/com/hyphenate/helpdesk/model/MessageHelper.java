// Stand-in for the Easemob helpdesk SDK: reads the helpdesk contents of a message.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

public class MessageHelper {

    public enum ExtMsgType {
        GeneralMsg, OrderMsg, TrackMsg, EvaluationMsg, RobotMenuMsg, FormMsg
    }

    /**
     * The order card of the message, or null when it carries none.
     */
    public static OrderInfo getOrderInfo(Message message) {
        if (message == null) {
            return null;
        }
        for (Content content : message.getContents()) {
            if (content instanceof OrderInfo) {
                return (OrderInfo) content;
            }
        }
        return null;
    }

    /**
     * The kind of helpdesk content the message carries; GeneralMsg when it carries none.
     */
    public static ExtMsgType getMessageExtType(Message message) {
        if (message != null) {
            for (Content content : message.getContents()) {
                if (content instanceof OrderInfo) {
                    return ExtMsgType.OrderMsg;
                }
                if (content instanceof RobotMenuInfo || content instanceof RobotMenuIdInfo) {
                    return ExtMsgType.RobotMenuMsg;
                }
            }
        }
        return ExtMsgType.GeneralMsg;
    }
}
