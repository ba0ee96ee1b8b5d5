/*
 * Abstract base for a full-screen popup built from the dialog_clean layout. It is shown one second
 * after construction, and a tap anywhere on it dismisses it and re-enables the caller's
 * clear-cache TextView. The constructor inflates and sets up the window, which queues a delayed
 * message to the class's own Handler, and then calls the subclass's showPopupWindow. The base
 * class itself shows the popup only from handleMessage. That handler casts the context to Activity
 * to get the decor view and to skip showing once the activity is finishing.
 */
package com.dalritro.blap.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalritro.blap.R;

public abstract class PopupWindowClean {

    public PopupWindow menuPop_order = null;
    public View menuView_order;
    public TextView okTV, titleTV, cancelTV;
    public View orderView;
    public TextView clearCacheTV;
    /**
     * Must be an Activity, because the handler casts it.
     */
    Context context;
    View view;

    public PopupWindowClean(Context context, TextView clearCacheTV) {
        this.context = context;
        this.clearCacheTV = clearCacheTV;
        // initView has to run first so the popup and its views exist before the subclass hook uses
        // them.
        initView();
        // Runs inside the base constructor, before the subclass's own field initializers have run.
        showPopupWindow();
    }


    private void initView() {
        if (menuPop_order == null) {
            menuView_order = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_clean, null);
            // The later setFocusable(false) replaces the true passed here, so the popup does not
            // take focus.
            menuPop_order = new PopupWindow(menuView_order, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            menuPop_order.setAnimationStyle(R.style.popwin_anim_style);
            menuPop_order.setOutsideTouchable(false);
            menuPop_order.setFocusable(false);
            cancelTV = menuView_order.findViewById(R.id.cancelTV);
            // The label text comes from the language table entry CT_ClearCompleted.
            cancelTV.setText(LanguageParserTool.getInstance().getStringValue("CT_ClearCompleted"));
            // The listener sits on the root view, which fills the screen, so a tap anywhere
            // counts. It does nothing once the popup is no longer showing.
            menuView_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (menuPop_order.isShowing()) {
                        clearCacheTV.setEnabled(true);
                        menuPop_order.dismiss();
                    }
                }
            });

            if (menuPop_order != null && !menuPop_order.isShowing()) {

                // Waits 1000 ms; message 0 is the only code the handler acts on.
                popupHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that builds it, so
     * instances must be built on a Looper thread such as the main thread.
     */
    private Handler popupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The activity may have started finishing during the one-second delay; if so, the
                // popup is not shown.
                if (menuPop_order != null && !((Activity) context).isFinishing()) {
                    menuPop_order.showAtLocation(((Activity) context).getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                    menuPop_order.update();

                }
            }

        }
    };

    public abstract void showPopupWindow();




}
