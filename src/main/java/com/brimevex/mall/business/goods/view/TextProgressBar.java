/*
 * Composite progress widget that inflates a layout holding a message text, a bubble tip, a
 * progress bar and an action button, and offers setters that show, hide or restyle each part. All
 * three constructors funnel into initview, which must run before any setter because the child view
 * fields stay null until the layout is inflated. Taps on the action button become a no-argument
 * callback on the nested listener interface.
 */
package com.brimevex.mall.business.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.TextBubbleView;

public class TextProgressBar extends LinearLayout implements View.OnClickListener, ViewProvider {

    Context mContext;
    TextView processTextView;
    TextView getTicketView;
    ProgressBar sharePbView;
    TextProgressBar.OnClickListener mOnClickListener;
    TextBubbleView textBubbleView;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated once whichever
     * constructor the framework or caller uses.
     */
    public TextProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initview(context);
    }

    private void initview(Context context) {
        // Inflates with this LinearLayout as the root, so the lookups below search the freshly
        // added children.
        inflate(context, AppResources.LayoutRes2.custom_text_progressbar_view, this);
        processTextView = (TextView) findViewById(AppResources.IdRes2.process_text_tv);
        getTicketView = (TextView) findViewById(AppResources.IdRes2.get_ticket_btn);
        sharePbView = (ProgressBar) findViewById(AppResources.IdRes2.share_pb);
        textBubbleView = (TextBubbleView) findViewById(AppResources.IdRes2.process_tip_view);
        // Only the button is wired to this listener, so onClick does not need to check which view
        // fired.
        getTicketView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is simply ignored.
        if (mOnClickListener != null) {
            mOnClickListener.onClick();
        }
    }

    public void setProcessTip(String value){
        // Null or empty text hides the bubble entirely instead of showing an empty one.
        if(TextUtils.isEmpty(value)){
            textBubbleView.setVisibility(GONE);
        }else {
            textBubbleView.setVisibility(VISIBLE);
            textBubbleView.setContentView(value);
        }
    }

    public void setProcessText(String value) {
        if (TextUtils.isEmpty(value)) {
            processTextView.setVisibility(GONE);
        } else {
            processTextView.setVisibility(VISIBLE);
            processTextView.setText(value);
        }
    }

    /**
     * bgColor and textColor are color resource ids resolved through the context, not ARGB values;
     * an empty or null label leaves the button untouched, colors included.
     */
    public void setButtonColor(int bgColor, String btnStr, int textColor) {
        if (TextUtils.isEmpty(btnStr)) {
            return;
        }
        getTicketView.setBackgroundColor(mContext.getResources().getColor(bgColor));
        getTicketView.setText(btnStr);
        getTicketView.setTextColor(mContext.getResources().getColor(textColor));
    }

    /**
     * Same contract as setButtonColor, but the background is a drawable resource id applied as it
     * is.
     */
    public void setButtonDrawable(int bgResource, String btnStr, int textColor) {
        if (TextUtils.isEmpty(btnStr)) {
            return;
        }
        getTicketView.setBackgroundResource(bgResource);
        getTicketView.setText(btnStr);
        getTicketView.setTextColor(mContext.getResources().getColor(textColor));
    }

    public void setSharePbProgress(int progress) {
        sharePbView.setProgress(progress);
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setOnClickListener(TextProgressBar.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public static interface OnClickListener {
        public void onClick();
    }

    @Override
    public View getView() {
        return null;
    }
}
