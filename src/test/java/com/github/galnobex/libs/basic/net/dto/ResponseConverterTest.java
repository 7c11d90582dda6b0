/*
 * Runs a JSON body through ResponseConverter, which parses it with Gson into a BaseResponseDTO.
 * SuccessResponseMapper then turns that DTO into an Observable of its data or an error. parse
 * builds the converter from a TypeToken adapter, which keeps the generic List<String> data type.
 */
package com.github.galnobex.libs.basic.net.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.galnobex.libs.basic.net.error.NetCustomerException;
import com.github.galnobex.libs.basic.net.time.TimeSyncManager;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** An API answer is parsed, its server time synced, and only successful data passed on. */
public class ResponseConverterTest {

    private static final Gson GSON = new Gson();

    private static BaseResponseDTO<List<String>> parse(String json) throws Exception {
        TypeAdapter<BaseResponseDTO<List<String>>> adapter =
                GSON.getAdapter(new TypeToken<BaseResponseDTO<List<String>>>() { });
        return new ResponseConverter<>(GSON, adapter)
                .apply(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @SuppressWarnings("unchecked")
    private static Observable<Object> unwrap(BaseResponseDTO<List<String>> response) {
        return (Observable<Object>) new SuccessResponseMapper<BaseResponseDTO<List<String>>>().apply(response);
    }

    @Test
    public void successfulAnswerGivesItsDataAndSetsTheServerClock() throws Exception {
        BaseResponseDTO<List<String>> response = parse("{\"code\":0,\"time\":2000000000,\"data\":[\"a\",\"b\"]}");
        // The parsed "time" field must reach TimeSyncManager. The delta of 2 allows the reported
        // server time to have moved on slightly by the time it is read.
        assertEquals(2000000000L, TimeSyncManager.getInstance().getServerTime(), 2);
        // With code 0 and data present, the Observable emits exactly the data list.
        unwrap(response).test().assertValue((Object) Arrays.asList("a", "b"));
    }

    @Test
    public void failedOrEmptyAnswersBecomeErrors() throws Exception {
        // A nonzero code becomes a NetCustomerException, whatever the data. Code 0 with no data
        // field errors with a message containing "NULL".
        unwrap(parse("{\"code\":1001,\"message\":\"expired\",\"data\":[]}")).test()
                .assertError(NetCustomerException.class);
        Observable<Object> empty = unwrap(parse("{\"code\":0}"));
        assertTrue(empty.test().errors().get(0).getMessage().contains("NULL"));
    }
}
