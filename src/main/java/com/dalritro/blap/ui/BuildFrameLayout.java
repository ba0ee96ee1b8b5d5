/*
 * A FrameLayout that builds two child ImageViews in code: a direction icon pinned to the right
 * edge and centred vertically, and a small state dot in the top-left corner. Every constructor
 * ends in initView, which creates and adds both children, so setState and setdirectionImageId work
 * on any instance afterwards. The state dot shows no image until setState is first called.
 */
package com.dalritro.blap.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalritro.blap.R;
import com.dalritro.blap.utils.UIUtils;

public class BuildFrameLayout extends FrameLayout {
    ImageView directionImage;
    ImageView stateImage;
    Context mContext;
    int mImageId;

    public BuildFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public BuildFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BuildFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Only this constructor sets mImageId. The attribute-based constructors leave it at 0, so
     * their direction icon stays empty until setdirectionImageId is called.
     */
    public BuildFrameLayout(@NonNull Context context, int imageId) {
        super(context);
        mContext = context;
        mImageId = imageId;
        initView();
    }

    private void initView() {
         directionImage = new ImageView(mContext);
         stateImage = new ImageView(mContext);
         int stateImageWidth = UIUtils.dp2px(10.0F);
         int directionImageHeight =UIUtils.dp2px(4.0F);

        LayoutParams directionImageParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        directionImageParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // The 10 here is raw pixels, not dp, unlike the two sizes computed above.
        directionImageParams.setMargins(0,0,10,0);
        directionImage.setLayoutParams(directionImageParams);
        directionImage.setImageResource(mImageId);

        LayoutParams stateImageParams =  new LayoutParams(stateImageWidth, stateImageWidth);
        // The 4dp value is reused as both top and left margin, which insets the 10dp dot from the
        // corner. No gravity is set, so FrameLayout places it at top-start.
        stateImageParams.setMargins(directionImageHeight,directionImageHeight,0,0);
        stateImage.setLayoutParams(stateImageParams);

        addView(directionImage);
        addView(stateImage);
    }

    public void setState(boolean workState){
        if(workState){
            stateImage.setImageResource(R.drawable.frame_oval_white);
        }else {
            stateImage.setImageResource(R.drawable.frame_oval_black);
        }
    }

    public void setdirectionImageId(int directionImageId){
        directionImage.setImageResource(directionImageId);
    }

}
