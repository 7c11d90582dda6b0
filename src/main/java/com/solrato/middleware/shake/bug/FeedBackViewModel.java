package com.solrato.middleware.shake.bug;

import android.databinding.Bindable;
import android.text.Editable;

import com.solrato.middleware.shake.BR;
import com.solrato.middleware.shake.vm.TitleViewModel;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The feedback screen: its title bar (the commit button submits, back leaves) and the message
 * typed so far, whose length is shown as the count.
 */
public class FeedBackViewModel extends TitleViewModel {

    private String content = "";
    private int contentLength;

    public FeedBackViewModel(Consumer<String> onCommit, Action onBack) {
        super(onCommit, onBack);
    }

    public void setCommitText(String text) {
        setButtonText(text);
    }

    public void setCommitEnabled(boolean enabled) {
        setButtonEnabled(enabled);
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
        notifyPropertyChanged(BR.count);
    }

    public void updateContent(Editable editable) {
        content = editable == null ? "" : editable.toString();
        setContentLength(content.length());
    }

    public String getContent() {
        return content;
    }

    @Bindable
    public int getCount() {
        return contentLength;
    }
}
