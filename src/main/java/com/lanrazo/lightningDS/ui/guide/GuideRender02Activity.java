/*
 * Second guide page: a ViewPager gallery of three renderer images with wrap-around paging and a
 * message that follows the shown image. Next stores the matching RenderType in the default shared
 * preferences under guide_render_type, where GuideRender03Activity reads it. The pager holds five
 * pages: the real three, framed by copies of the last and first images. When a swipe or arrow tap
 * lands on a copy, the pager jumps without animation to the real page once scrolling is idle. Two
 * arrow buttons step the pager back or forward by one.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import java.util.ArrayList;

public class GuideRender02Activity
        extends GuideBaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    private static final String TAG = "GuideSelectDeviceTypeActivity";

    public GuideRender02Activity() {
        super(TAG, false);
    }

    private static final int TOTAL_GALLERY_LENGTH = 3;
    private ArrayList<ImageView> mImageList;
    private ViewPager mImagePager;
    private boolean mIsGalleryChanged = false;
    /**
     * Pager index of the real image on screen, always 1 to 3; it starts at 1, the first image.
     */
    private int mCurrentGalleryPosition = 1;
    private TextView mMessage;

    /**
     * Image i is shown at pager position i + 1, and doNext maps positions 1, 2 and 3 to ARIES,
     * ARIES_LE and ARIES_MINI.
     */
    int[] mImageResource = new int[]{
            R.drawable.renderer_guide_02a,
            R.drawable.renderer_guide_02b,
            R.drawable.renderer_guide_02c
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentView()
    {
        return R.layout.guide_gallery_title_message;
    }

    private void initView()
    {
        mMessage = (TextView) findViewById(R.id.guide_message);
        initGalleryData();
        initGallery();
        findViewById(R.id.guide_gallery_back).setOnClickListener(this);
        findViewById(R.id.guide_gallery_pre).setOnClickListener(this);
    }

    // Pages are padded with the last image in front and the first image at the end for wrap-around paging
    private void initGalleryData()
    {
        mImageList = new ArrayList<ImageView>();
        // The resulting list holds image indexes 2, 0, 1, 2, 0 at pager positions 0 to 4.
        addImageView(TOTAL_GALLERY_LENGTH - 1);
        for (int i = 0; i < TOTAL_GALLERY_LENGTH; i++) {
            addImageView(i);
        }
        addImageView(0);
    }

    private void addImageView(int imageSourceIndex)
    {
        ImageView imageView = new ImageView(GuideRender02Activity.this);
        imageView.setImageResource(mImageResource[imageSourceIndex]);
        mImageList.add(imageView);
    }

    private void initGallery()
    {
        mImagePager = (ViewPager) findViewById(R.id.guide_gallery);
        mImagePager.setAdapter(new ImagePagerAdapter());
        mImagePager.setOnPageChangeListener(this);
        // false opens directly on position 1, the first real image, without animating.
        mImagePager.setCurrentItem(mCurrentGalleryPosition, false);
    }

    private class ImagePagerAdapter
            extends PagerAdapter
    {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Each position maps to one fixed ImageView in mImageList, so the view removed here is
            // the same one instantiateItem adds back.
            container.removeView(mImageList.get(position));
        }

        @Override
        public int getCount()
        {
            return mImageList.size();
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(mImageList.get(position));
            return mImageList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    @Override
    public int getGuideTitleRes()
    {
        return R.string.guide_render_2_title;
    }

    @Override
    public int getGuideMessageRes()
    {
        return R.string.guide_render_2a_message;
    }

    @Override
    public void doNext()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously, so the value is stored before the next page is started and
        // reads it.
        if (mCurrentGalleryPosition == 1) {
            sp.edit().putString("guide_render_type", RenderType.ARIES.toString()).commit();
        } else if (mCurrentGalleryPosition == 2) {
            sp.edit().putString("guide_render_type", RenderType.ARIES_LE.toString()).commit();
        } else if (mCurrentGalleryPosition == 3) {
            sp.edit().putString("guide_render_type", RenderType.ARIES_MINI.toString()).commit();
        }
        startActivity(new Intent(GuideRender02Activity.this, GuideRender03Activity.class));

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.guide_gallery_back:
                // Positions 0 and 4 are one step from the real ends, and onPageSelected maps them
                // back to real images, so the arrows wrap as well.
                int currentItem = mImagePager.getCurrentItem();
                mImagePager.setCurrentItem(currentItem - 1, true);
                break;

            case R.id.guide_gallery_pre:
                currentItem = mImagePager.getCurrentItem();
                mImagePager.setCurrentItem(currentItem + 1, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int pState)
    {
        // The jump waits for idle so the swipe animation is not cut short; on a real position it
        // re-selects the page already shown.
        if (pState == ViewPager.SCROLL_STATE_IDLE) {
            if (mIsGalleryChanged) {
                mIsGalleryChanged = false;
                mImagePager.setCurrentItem(mCurrentGalleryPosition, false);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int pPosition)
    {
        mIsGalleryChanged = true;
        // Example: swiping forward from position 3 selects 4, the copy of the first image, so the
        // current position becomes 1; swiping back from 1 selects 0, which becomes 3.
        if (pPosition > TOTAL_GALLERY_LENGTH) {
            mCurrentGalleryPosition = 1;
        } else if (pPosition < 1) {
            mCurrentGalleryPosition = TOTAL_GALLERY_LENGTH;
        } else {
            mCurrentGalleryPosition = pPosition;
        }
        // The message follows the mapped real position, so a copy page already shows the text of
        // the image it duplicates.
        if (mCurrentGalleryPosition == 1) {
            mMessage.setText(R.string.guide_render_2a_message);
        } else if (mCurrentGalleryPosition == 2) {
            mMessage.setText(R.string.guide_render_2b_message);
        } else if (mCurrentGalleryPosition == 3) {
            mMessage.setText(R.string.guide_render_2c_message);
        }

    }

}
