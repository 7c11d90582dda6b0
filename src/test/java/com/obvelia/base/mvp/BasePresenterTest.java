/*
 * Feeds single Response envelopes into BasePresenter.subscribe with a Recorder observer. The
 * Recorder and the View's LoadingHandler both append to events, and await idles the main looper
 * until the expected last entry appears, so each test can compare the whole sequence. Other tests
 * check that onDestroy releases the model and drops the view and loading handler, and that
 * ErrorDispatcher turns non-zero codes into ApiException errors.
 */
package com.obvelia.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.net.ApiException;
import com.obvelia.base.net.ErrorDispatcher;
import com.obvelia.base.net.Response;
import com.obvelia.base.net.ResponseObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * A presenter subscribes a request: work on io, the Response envelope checked, data unwrapped
 * and delivered on the main thread, the page's loading handler told of each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePresenterTest {

    /**
     * Synchronized because callbacks may append from threads other than the test thread that reads
     * the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final View view = new View();

    @Test
    public void successfulResponseIsUnwrappedOnTheMainThread() {
        BasePresenter<View, MvpView> presenter = new BasePresenter<>(RuntimeEnvironment.getApplication(), view);
        presenter.subscribe(Observable.just(response(0, "ok", "goods")), new Recorder());
        await("complete");
        // Expected order: the handler's start, its next before the unwrapped data, the data
        // delivered on the main thread, then complete.
        assertEquals("[start, next, data goods main, complete]", events.toString());
    }

    @Test
    public void failedResponseEndsInOnError() {
        BasePresenter<View, MvpView> presenter = new BasePresenter<>(RuntimeEnvironment.getApplication(), view);
        // Code 401 is expected to fail with the message "please log in", with no next or data
        // entries.
        presenter.subscribe(Observable.just(response(401, "please log in", "goods")), new Recorder());
        await("error");
        assertEquals("[start, failed RxException please log in, error]", events.toString());
    }

    @Test
    public void destroyReleasesTheModelAndDropsTheView() {
        BasePresenter<View, MvpView> presenter = new BasePresenter<>(RuntimeEnvironment.getApplication(), view);
        // The model is any MvpView; the test expects the presenter's onDestroy to call the model's
        // onDestroy once.
        presenter.setModel(new MvpView() {
            @Override
            public void onDestroy() {
                events.add("model released");
            }
        });
        presenter.onDestroy();
        assertEquals("[model released]", events.toString());
        assertNull(presenter.getView());
        assertNull(presenter.getModel());
        assertNull(presenter.getLoadingHandler());
    }

    @Test
    public void dispatcherTurnsFailedResponsesIntoApiExceptions() {
        TestObserver<Response> ok = ErrorDispatcher.getInstance()
                .dispatch(Observable.<Response>just(response(0, "", "x")), RuntimeEnvironment.getApplication()).test();
        ok.assertValueCount(1);
        TestObserver<Response> failed = ErrorDispatcher.getInstance()
                .dispatch(Observable.<Response>just(response(500, "busy", "x")), RuntimeEnvironment.getApplication()).test();
        // Code 500 is expected to become an ApiException that carries the response message and is
        // not marked handled.
        ApiException error = (ApiException) failed.errors().get(0);
        assertEquals("busy", error.getMessage());
        assertFalse(error.isHandled());
    }

    private static Response<String> response(int code, String message, String data) {
        Response<String> response = new Response<>();
        response.code = code;
        response.message = message;
        response.setData(data);
        return response;
    }

    private void await(String last) {
        // Up to 500 rounds of 10 ms; nothing is asserted here, so a missing entry shows up as a
        // failed assertEquals afterwards.
        for (int i = 0; i < 500 && !events.contains(last); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private class Recorder extends ResponseObserver<String> {
        @Override
        public void onDataNext(String data) {
            // Tags each data entry with the thread it was delivered on.
            events.add("data " + data + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
        }

        @Override
        public void onError(Throwable t) {
            events.add("failed " + t.getClass().getSimpleName() + " " + t.getMessage());
            // The base onError still runs after recording, and the expected sequence has the
            // handler's "error" following "failed".
            super.onError(t);
        }
    }

    /**
     * A do-nothing page whose only role is to hand out the recording LoadingHandler.
     */
    private class View implements MvpView2 {
        private final LoadingHandler handler = new LoadingHandler() {
            public void onStart() { events.add("start"); }
            public void onNext() { events.add("next"); }
            public void onError() { events.add("error"); }
            public void onComplete() { events.add("complete"); }
            public void onDispose() { events.add("dispose"); }
        };

        public void showEmpty() { }
        public void showError(Throwable e) { }
        public void showContent() { }
        public void showMessage(CharSequence toastMessage) { }
        public LoadingHandler loadingHandler() { return handler; }
    }
}
