/*
 * A tappable title and info text pair: a tap grows the info text one line at a time up to four
 * lines, and the next tap shrinks it back to its configured count. Clicks post displayTask, which
 * sends message 0 (grow) or 1 (shrink) based on the shrink flag. The handler steps curLineNum by
 * one and reposts until it hits the bound, then flips the flag. The title view is selected once
 * fully expanded and while collapsing.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

public class ShrinkLandcaseExpandTextView extends RelativeLayout implements View.OnClickListener {

    private boolean shrink = true; // 当前的状态，展开还是收起
    private TextView contentTv = null, AlbumtitleTv = null;
    /**
     * Upper bound for growing; nothing here changes it.
     */
    private int totalLineNum = 4; //总行数
    /**
     * Shared by every handler step and moved by exactly one per message.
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

    public ShrinkLandcaseExpandTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.widget_shrink_landcase_expand_tv, this);
        v.setOnClickListener(this);

        contentTv = (TextView) v.findViewById(R.id.widget_shrink_landcase_expand_tv_info);
        AlbumtitleTv = (TextView) v.findViewById(R.id.widget_shrink_landcase_expand_tv_title);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ShrinkLandcaseExpandTextView);

        // Index 1 of the ShrinkLandcaseExpandTextView styleable gives the collapsed count, default
        // 1. With 2, a tap steps 2→3→4 and the third message marks the view expanded. It is final
        // because the handler's anonymous class reads it.
        final int defLineNum = ta.getInt(1, 1);
        curLineNum = defLineNum;
        contentTv.setMaxLines(defLineNum);
        // Bound to the looper of the thread that builds the view; all steps run there one after
        // another.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (curLineNum == totalLineNum) {
                        AlbumtitleTv.setSelected(true);
                        // Flipped only at the bound, so a tap during an animation continues in the
                        // same direction.
                        setShrink(false);
                    } else {
                        contentTv.setMaxLines(++curLineNum);
                        AlbumtitleTv.setSelected(false);
                        handler.post(displayTask);
                    }
                } else {
                    // Collapsing stops at the configured count captured above, not at a fixed
                    // value.
                    if (curLineNum == defLineNum) {
                        AlbumtitleTv.setSelected(false);
                        setShrink(true);
                    } else {
                        contentTv.setMaxLines(--curLineNum);
                        AlbumtitleTv.setSelected(true);
                        handler.post(displayTask);
                    }
                }

            }
        };
        ta.recycle();
    }

    public ShrinkLandcaseExpandTextView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShrinkLandcaseExpandTextView(final Context context) {
        this(context, null);

    }

    @Override
    public void onClick(View v) {
        handler.post(displayTask);

    }

    /**
     * Reads the flag at run time, so each step follows the direction current at that moment.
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

    public TextView getAlbumTitleTv() {
        return AlbumtitleTv;
    }

    /**
     * The handler then sets the selected state on the given view, which is not added to this
     * layout here.
     */
    public void setAlbumTitleTv(TextView AlbumtitleTv) {
        this.AlbumtitleTv = AlbumtitleTv;
    }

}
