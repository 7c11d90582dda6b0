package com.brimevex.mall.im.request;

import com.solrato.base.net.BaseResponse2;
import com.brimevex.mall.im.response.AutoReplyResponse;
import com.brimevex.mall.im.response.BobblesResponse;
import com.brimevex.mall.im.response.ConversationListResponse;
import com.brimevex.mall.im.response.ImAdverRespose;
import com.brimevex.mall.im.response.ImStatusResponse;
import com.brimevex.mall.im.response.MessageListResponse;
import com.brimevex.mall.im.response.NoticeUnreadResponse;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.im.response.SaveMessageResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for IM endpoints. A path starting with "/" resolves from the host root and
 * drops any path in the base URL; one without it is appended to the base URL's path. Observable
 * methods run on subscribe, and Call methods only on execute or enqueue.
 */
public interface ImRequest {
    String PATH_IM_ADVER = "/v1/billboard/im_center";
    String PATH_IM_STATUS = "v1/im/im_status/{im_id}";
    String PATH_BUBBLES = "/v1/im/cs/bubbles";
    String PATH_AUTO_REPLY = "v1/im/auto_reply/{im_id}";
    String PATH_KEFU = "http://kefu.easemob.com/v1/Tenants/YOUR_TENANT_ID/robots/visitor/greetings/app";
    String PATH_ORDER_LIST = "/v2/order/im/order_list";
    String PATH_MESSAGES_SYNC = "/v1/im/messages/sync";
    String PATH_MESSAGES_HISTORY = "/v1/im/messages/msg_history";
    String PATH_DIALOG_LIST = "/v1/im/dialog/list";
    String PATH_SAVE_MSG = "v1/im/messages/save_msg";
    String PATH_NOTICES_UNREAD_COUNT = "/v1/im/notices/unread_count";
    String PATH_DELETE_IM_DIALOG = "/v1/im/dialog";

    @GET(PATH_IM_ADVER)
    Observable<ImAdverRespose> getImAdverData();

    /**
     * The im_id value is URL-encoded into the path segment.
     */
    @GET(PATH_IM_STATUS)
    Call<ImStatusResponse> getImStatus(@Path("im_id") String imId);

    @GET(PATH_BUBBLES)
    Call<BobblesResponse> getBobbles(@Query("mall_im") String mallIm);

    @GET(PATH_AUTO_REPLY)
    Call<AutoReplyResponse> getAutoReply(@Path("im_id") String imId);

    /**
     * The order_id argument is sent as the mall_im_id query parameter.
     */
    @GET(PATH_ORDER_LIST)
    Call<OrderListResponse> getOrderList(@Query("order_status") int orderStatus,
                                         @Query("mall_im_id") String order_id,
                                         @Query("offset") String offset,
                                         @Query("size") int size);

    @GET(PATH_MESSAGES_SYNC)
    Observable<MessageListResponse> getMessagesSync(@Query("pid") String pid,
                                                    @Query("msg_id") String msgId);

    @GET(PATH_MESSAGES_HISTORY)
    Observable<MessageListResponse> getMessagesHistory(@Query("pid") String pid,
                                                       @Query("offset") String offset,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("size") int size);

    @GET(PATH_DIALOG_LIST)
    Observable<ConversationListResponse> getImDialogList(@Query("offset") String offset,
                                                         @Query("size") int size,
                                                         @Query("msg_count") int msgCount);
    /**
     * DELETE with no body, so the conversation is named only by the mall_im_id query parameter.
     */
    @HTTP(method = "DELETE", path = PATH_DELETE_IM_DIALOG, hasBody = false)
    Call<BaseResponse2> deleteImDialog(@Query("mall_im_id") String mall_im_id);

    /**
     * The fixed JSON headers apply to every call, while the Authorization value is passed in per
     * call.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST(PATH_SAVE_MSG)
    Call<SaveMessageResponse> saveMessage(@Header("Authorization") String auth, @Body RequestBody requestBody);

    @GET(PATH_NOTICES_UNREAD_COUNT)
    Observable<NoticeUnreadResponse> getNoticesUnreadCount();
}
