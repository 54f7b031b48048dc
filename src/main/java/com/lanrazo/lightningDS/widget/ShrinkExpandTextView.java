/*
 * A tappable text block that grows from its configured line count to four lines, one line per
 * step, and shrinks back on the next tap. A click posts displayTask, which sends message 0 while
 * shrunk or 1 while expanded. The handler moves the max-lines count by one and reposts displayTask
 * until it reaches the bound, then flips the shrink flag so the next tap runs the other way. The
 * arrow image is selected once fully expanded and while collapsing.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

public class ShrinkExpandTextView extends RelativeLayout implements View.OnClickListener {

    private boolean shrink = true; // 当前的状态，展开还是收起
    private TextView contentTv = null;
    private ImageView handImgv = null;
    /**
     * Upper bound for growing; nothing here changes it.
     */
    private int totalLineNum = 4; //总行数
    /**
     * Shared by every handler step; starts at the collapsed count and moves by exactly one per
     * message.
     */
    private int curLineNum = 0; //当前行数
    private Handler handler = null;
    private long delayTime = 0;

    public synchronized boolean isShrink() {
        return shrink;
    }

    public synchronized void setShrink(boolean shrink) {
        this.shrink = shrink;
    }

    public ShrinkExpandTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.widget_shrink_expand_tv, this);
        v.setOnClickListener(this);

        contentTv = (TextView) v.findViewById(R.id.widget_shrink_expand_tv);
        handImgv = (ImageView) v.findViewById(R.id.widget_shrink_expand_imgv_more);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ShrinkExpandTextView);

        // Index 1 of the ShrinkExpandTextView styleable gives the collapsed count, default 1. With
        // 1, a tap steps 1→2→3→4 and the fourth message sees 4 and marks the view expanded; the
        // next tap steps 4→3→2→1.
        int defLineNum = ta.getInt(1, 1);
        curLineNum = defLineNum;
        contentTv.setMaxLines(defLineNum);
        // A Handler built without a Looper binds to the looper of the thread creating the view,
        // and every step runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (curLineNum == totalLineNum) {
                        handImgv.setSelected(true);
                        // The flag flips only after the last step, so a tap in mid-animation
                        // starts another chain in the same direction.
                        setShrink(false);
                    } else {
                        contentTv.setMaxLines(++curLineNum);
                        handImgv.setSelected(false);
                        handler.post(displayTask);
                    }
                } else {
                    if (curLineNum == defLineNum) {
                        handImgv.setSelected(false);
                        setShrink(true);
                    } else {
                        contentTv.setMaxLines(--curLineNum);
                        handImgv.setSelected(true);
                        handler.post(displayTask);
                    }
                }

            }
        };
        ta.recycle();
    }

    public ShrinkExpandTextView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShrinkExpandTextView(final Context context) {
        this(context, null);

    }

    @Override
    public void onClick(View v) {
        handler.post(displayTask);

    }

    /**
     * Reads the flag when it runs, so each step follows the direction current at that moment.
     */
    Runnable displayTask = new Runnable() {

        @Override
        public void run() {
            if (isShrink()) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    };

    public TextView getContentTv() {
        return contentTv;
    }

    public void setContentTv(TextView contentTv) {
        this.contentTv = contentTv;
    }

    /**
     * Returns the arrow ImageView whose selected state marks the expanded state.
     */
    public ImageView getAlbumTitleTv() {
        return handImgv;
    }

    /**
     * The handler then drives the given view; it is not added to this layout here.
     */
    public void setAlbumTitleTv(ImageView handImgv) {
        this.handImgv = handImgv;
    }

}
