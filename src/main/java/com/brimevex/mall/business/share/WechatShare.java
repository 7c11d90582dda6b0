/*
 * Static helpers that send content to WeChat through the OpenSDK. Each method wraps its content in
 * a type-specific object, then wraps that in a WXMediaMessage with title, description or thumbnail
 * as needed. The message goes into a SendMessageToWX.Req with a generated transaction id and a
 * scene. The request is sent through WechatUtils.wxApi, which must already hold an API object. No
 * state is kept between calls.
 */
package com.brimevex.mall.business.share;

import com.brimevex.mall.business.share.entity.ShareWebEntity;
import com.brimevex.mall.entity.share.MiniProgram;
import com.brimevex.mall.utils.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WechatShare {

    /**
     * 分享文本
     */
    public static void shareText(String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        // The text doubles as the message description.
        mediaMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = mediaMessage;
        // The caller's scene value chooses where in WeChat the message goes.
        req.scene = scene;

        WechatUtils.wxApi.sendReq(req);
    }

    /**
     * 分享图片
     */
    public static void shareImage(int wxScene, byte[] data) {
        // Only the raw image bytes are set, with no thumbnail or title.
        WXImageObject wxImageObject = new WXImageObject(data);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = wxImageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = message;
        req.scene = wxScene;
        WechatUtils.wxApi.sendReq(req);
    }

    /**
     * 分享链接
     */
    public static void shareMedia(int wxScene, ShareWebEntity webpage) {

        //初始化WXWebpageObject,填写url
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpage.webpageUrl;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = webpage.title;
        msg.description = webpage.description;
        // The thumbnail bytes come prebuilt from the entity, and this method does no image
        // processing.
        msg.thumbData = webpage.thumData;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = wxScene;

        //调用api接口发送数据到微信
        WechatUtils.wxApi.sendReq(req);
    }

    /**
     * 分享微信小程序
     */

    public static void shareMiniProgram(MiniProgram entity, byte[] thumbData, int miniProgramType) {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = entity.webpageUrl;
        miniProgramObject.miniprogramType = miniProgramType;
        miniProgramObject.userName = entity.userName;
        miniProgramObject.path = entity.path;

        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = entity.title;
        msg.description = entity.desc;
        msg.thumbData = thumbData;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // The scene is fixed to a chat session here, and unlike the other methods the caller
        // cannot choose it.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        WechatUtils.wxApi.sendReq(req);
    }


    /**
     * Appends the type to the current time in milliseconds: 1234567 and "img" give "1234567img".
     * Two requests of one type in the same millisecond get the same id.
     */
    private static String buildTransaction(final String type) {
        return System.currentTimeMillis() + type;
    }

}
