/*
 * A reward panel for a review form: it inflates a seek-bar layout and shows a text-review reward
 * row and an image-review reward row, filled from coin data. The seek bar swallows touches, so
 * only code can move it. startTask runs a Timer that checks every 30 ms and posts a message to a
 * Handler. The Handler moves the bar one step toward currentMaxProgress, which
 * setCurrentMaxProgress sets. releaseTimer stops and clears the Timer and its task.
 */
package com.brimevex.mall.business.assessgoods.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.brimevex.mall.business.assessgoods.IView.IAssessGetGoin;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类用途:提交有礼界面
 */

public class AssessGetCoinView extends LinearLayout implements IAssessGetGoin {
    private Context mContext;
    SeekBar sbView;
    TextView takeTextRuleView;
    TextView takeTextCoinView;
    RelativeLayout assessTextRl;
    TextView takeImgRuleView;
    TextView takeImgCoinView;
    RelativeLayout assessImgRl;
    ImageView assessTextIcon;
    private OrderAssessCoinResponse.Data mData;

    public AssessGetCoinView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Target the bar moves toward. It starts at 0, so the bar moves back to 0 until a target is
     * set.
     */
    private int currentMaxProgress = 0;

    public AssessGetCoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initview();
    }

    /**
     * mData is set before initview, so the rows are filled at once. The XML constructors leave
     * mData null, so their rows keep the layout defaults until the show methods are called.
     */
    public AssessGetCoinView(Context context, OrderAssessCoinResponse.Data data) {
        super(context, null);
        mContext = context;
        mData = data;
        initview();
    }

    private void initview() {
        setOrientation(VERTICAL);
        inflate(mContext, R.layout.assess_seekbar_layout, this);
        sbView = findViewById(R.id.sb_view);
        takeTextRuleView = findViewById(R.id.take_text_rule_view);
        takeTextCoinView = findViewById(R.id.take_text_coin_view);
        assessTextRl = findViewById(R.id.assess_text_rl);
        takeImgRuleView = findViewById(R.id.take_img_rule_view);
        takeImgCoinView = findViewById(R.id.take_img_coin_view);
        assessImgRl = findViewById(R.id.assess_img_rl);
        sbView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true takes every touch, so the user cannot drag the bar.
                return true;
            }
        });
        if (mData != null) {
            showGetTextCoinRule(mData.text);
            showGetTextCoin(mData.coin);
            // mData.image is dereferenced here, so data passed to this constructor needs an image
            // part.
            showGetImageCoinRule(mData.image.text);
            // The text coin count is passed as well, so the image line can be worded as an
            // addition to the text reward.
            showGetImageCoin(mData.image.coin, mData.coin);
        }
    }

    @Override
    public void showGetTextCoinRule(String rule) {
        if (!TextUtils.isEmpty(rule)) {
            takeTextRuleView.setText(rule);
        }
    }

    @Override
    public void showGetTextCoin(int textCoin) {
        // The row shows only for a positive count, but its text is still set when it is hidden.
        if (textCoin > 0) {
            assessTextRl.setVisibility(VISIBLE);
        } else {
            assessTextRl.setVisibility(GONE);
        }
        takeTextCoinView.setText(getString(R.string.take_assess_text_coin, String.valueOf(textCoin)));
    }

    @Override
    public void showGetImageCoinRule(String rule) {
        if (!TextUtils.isEmpty(rule)) {
            takeImgRuleView.setText(rule);
        }
    }

    @Override
    public void showGetImageCoin(int imageCoin, int textCoin) {
        if (imageCoin > 0) {
            assessImgRl.setVisibility(VISIBLE);
        } else {
            assessImgRl.setVisibility(GONE);
        }
        // For example, imageCoin 5 and textCoin 3 format the string with "再" and "5"; with
        // textCoin 0 the first argument is empty. A count of 0 leaves the old text in place.
        if (imageCoin > 0) {
            if (textCoin > 0) {
                takeImgCoinView.setText(getDoubleString(R.string.take_assess_img_coin, "再", String.valueOf(imageCoin)));
            } else {
                takeImgCoinView.setText(getDoubleString(R.string.take_assess_img_coin, "", String.valueOf(imageCoin)));
            }
        }
    }


    private String getString(int id, String str) {
        return mContext.getString(id, str);
    }

    private String getDoubleString(int id, String str1, String str2) {
        return mContext.getString(id, str1, str2);
    }

    private int getSbProgress() {
        return sbView.getProgress();
    }

    /**
     * The Handler is built on the thread that creates the view, so setProgress runs there and not
     * on the Timer thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {

                int sbProgress = getSbProgress();
                // Each message moves the bar by one. With progress 10 and target 13, it takes
                // three ticks, about 90 ms.
                if (sbProgress > currentMaxProgress) {
                    int cuProgress = getSbProgress() - 1;
                    sbView.setProgress(cuProgress);
                } else if (sbProgress < currentMaxProgress) {
                    int cuProgress = getSbProgress() + 1;
                    sbView.setProgress(cuProgress);
                }
            }
            return false;
        }
    });

    public void setCurrentMaxProgress(int curmax) {
        currentMaxProgress = curmax;
    }

    private Timer timer;
    private TimerTask timerTask;

    public void startTask() {
        timer = new Timer();
        initTimerTask();
        // Runs with no first delay and then every 30 ms.
        timer.schedule(timerTask, 0, 30);
    }

    private void initTimerTask() {
        // An existing task is kept; only releaseTimer sets the field back to null.
        if (null != timerTask) {
            return;
        }
        timerTask = new TimerTask() {
            public void run() {
                Message taskMessage = new Message();
                // This check runs on the Timer thread, and no message is posted once the bar has
                // reached the target.
                if (getSbProgress() != currentMaxProgress) {
                    taskMessage.what = 1;
                    handler.sendMessage(taskMessage);
                }
            }
        };

    }

    /**
     * Both fields are set to null so the next startTask builds a new Timer and task.
     */
    public void releaseTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();  // 将原任务从队列中移除
            timerTask = null;
        }
    }
}
