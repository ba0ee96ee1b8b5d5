/*
 * Lets the user pick days with seven image toggles and a time on hour and minute wheels, then
 * sends one batch appointment command for those days to a device over IMSocket. onCreate fills
 * both wheels, registers listeners that keep mHourStr and mMinuteStr in step with the wheels, and
 * reads the device extras passed by launch. Each toggle flips its image, its boolean flag and its
 * code in idStr. On submit, the flags are checked against openId; the screen either asks for
 * confirmation through showPopuWin or calls submitTime directly. A reply whose result is "0" sends
 * a broadcast and closes the screen.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.adapter.CalendarHourTextAdapter;
import com.dalritro.blap.module.deviceinfor.adapter.CalendarMinuteTextAdapter;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.widget.wheel.OnWheelChangedListener;
import com.dalritro.blap.widget.wheel.OnWheelScrollListener;
import com.dalritro.blap.widget.wheel.WheelView;
import com.dalritro.blap.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 批量预约
 */
public class BatchReservationActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;

    @BindView(R.id.hour_wv)
    WheelView mHourWheelView;
    @BindView(R.id.minute_wv)
    WheelView mMinuteWheelView;

    @BindView(R.id.img_mod)
    ImageView img_mod;
    @BindView(R.id.img_tud)
    ImageView img_tud;
    @BindView(R.id.img_wed)
    ImageView img_wed;
    @BindView(R.id.img_thud)
    ImageView img_thud;
    @BindView(R.id.img_fid)
    ImageView img_fid;
    @BindView(R.id.img_sad)
    ImageView img_sad;
    @BindView(R.id.img_sund)
    ImageView img_sund;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Each flag mirrors the selected state of its image toggle. The flags are read only when the
     * submit case builds the list of labels for the confirmation dialog, while idStr holds the
     * same choices as day codes.
     */
    boolean mod = false;
    boolean tud = false;
    boolean wed= false;
    boolean thud = false;
    boolean fid = false;
    boolean sad = false;
    boolean sund = false;

    private LoadDialog dialog;
    /**
     * These are the highlighted and normal text sizes. Both wheel adapters receive them, and
     * setTextViewStyle applies them.
     */
    private final int MAX_TEXT_SIZE = 18;
    private final int MIN_TEXT_SIZE = 16;

    /**
     * These hold the display values "00" to "23" and "00" to "59". The init methods fill them, and
     * the change listeners index into them.
     */
    private ArrayList<String> arry_hour = new ArrayList<>();
    private ArrayList<String> arry_minute = new ArrayList<>();

    private CalendarHourTextAdapter mHourAdapter;
    private CalendarMinuteTextAdapter mMinuteAdapter;

    /**
     * These are the indexes of the current clock hour and minute in arry_hour and arry_minute.
     * Because both lists start at 00, each index equals the value: at 14:05 they are 14 and 5.
     */
    private int nowHourId = 0;
    private int nowMinuteId = 0;
    /**
     * These are the two-digit hour and minute that submitTime sends. They are set once from the
     * clock in the init methods, then by the wheel change listeners.
     */
    private String mHourStr;
    private String mMinuteStr;

    private String authCode = "";
    private String deviceId = "";
    /**
     * These may be null; submitTime copies them onto the control bean only when they are present.
     */
    private String deviceIp;
    private String devicePort;
    private String openId;

    /**
     * The extra keys must match the ones read in initMyView. FLAG_ACTIVITY_NEW_TASK lets the
     * caller pass a context that is not an Activity.
     */
    public static void launch(Context context, String authCode, String deviceId, String deviceIp, String devicePort, String openId) {
        Intent intent = new Intent(context, BatchReservationActivity.class);
        intent.putExtra("authCode", authCode);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceIp", deviceIp);
        intent.putExtra("devicePort", devicePort);
        intent.putExtra("openId", openId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_batchreservation;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both wheels are filled and given their clock positions before initListener attaches the
        // listeners. That is why the init methods set mHourStr and mMinuteStr themselves, and why
        // only the later setCurrentItem calls in initMyView happen while listeners are attached.
        super.onCreate(savedInstanceState);
        initHour();
        initMinute();
        initListener();
        initMyView();
    }

    public void initMyView() {
        initToolbar(tbTool);
        // getStringExtra returns null for a missing key, so authCode and deviceId can lose their
        // empty-string defaults here.
        Intent intent = getIntent();
        dialog = new LoadDialog(this);
        authCode = intent.getStringExtra("authCode");
        deviceId = intent.getStringExtra("deviceId");
        deviceIp = intent.getStringExtra("deviceIp");
        devicePort = intent.getStringExtra("devicePort");
        openId = intent.getStringExtra("openId");

        // 滚到循环列表中部，初始显示 00:00
        mHourWheelView.setCurrentItem(1073741808);
        // 1073741808 % 24 and 1073741820 % 60 are both 0, so the modulo lookups in the change
        // listeners resolve these positions to arry_hour.get(0) and arry_minute.get(0).
        mMinuteWheelView.setCurrentItem(1073741820);
    }

    /**
     * Holds the selected day codes in click order, each followed by a comma. Choosing img_mod,
     * then img_wed, then img_sund gives "1,3,0,". submitTime drops the final comma to form
     * orderIds.
     */
    String idStr = "";

    /**
     * The seven image cases share one pattern. A selected toggle is cleared and its "N," entry is
     * removed from idStr; otherwise it is selected and "N," is appended. Every entry is a single
     * digit plus a comma, so replace removes exactly one entry: "1,3,0," minus img_wed gives
     * "1,0,".
     */
    @OnClick({R.id.img_mod, R.id.img_tud, R.id.img_thud, R.id.img_fid, R.id.img_wed,R.id.img_sad, R.id.img_sund, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_mod:
                if (img_mod.isSelected()) {
                    img_mod.setSelected(false);
                    mod = false;
                    if (idStr.contains(",")) {
                        idStr = idStr.replace("1,", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    img_mod.setSelected(true);
                    mod = true;
                    if (idStr.equals("")) {
                        idStr = "1,";
                    } else {//1，2，
                        idStr = idStr + "1,";
                    }
                }
                break;
            case R.id.img_tud:
                if (img_tud.isSelected()) {
                    img_tud.setSelected(false);
                    tud = false;
                    if (idStr.contains(",")) {
                        idStr = idStr.replace("2,", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    img_tud.setSelected(true);
                    tud = true;
                    if (idStr.equals("")) {
                        idStr = "2,";
                    } else {//1，2，
                        idStr = idStr + "2,";
                    }
                }
                break;
            case R.id.img_wed:
                if (img_wed.isSelected()) {
                    img_wed.setSelected(false);
                    wed = false;
                    if (idStr.contains(",")) {
                        idStr = idStr.replace("3,", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    img_wed.setSelected(true);
                    wed = true;
                    if (idStr.equals("")) {
                        idStr = "3,";
                    } else {//1，2，
                        idStr = idStr + "3,";
                    }
                }
                break;
            case R.id.img_thud:
                if (img_thud.isSelected()) {
                    img_thud.setSelected(false);
                    thud = false;
                    if (idStr.contains(",")) {
                        idStr = idStr.replace("4,", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    img_thud.setSelected(true);
                    thud = true;
                    if (idStr.equals("")) {
                        idStr = "4,";
                    } else {//1，2，
                        idStr = idStr + "4,";
                    }
                }
                break;
            case R.id.img_fid:
                if (img_fid.isSelected()) {
                    img_fid.setSelected(false);
                    fid = false;
                    if (idStr.contains(",")) {
                        idStr = idStr.replace("5,", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    img_fid.setSelected(true);
                    fid = true;
                    if (idStr.equals("")) {
                        idStr = "5,";
                    } else {//1，2，
                        idStr = idStr + "5,";
                    }
                }
                break;
            case R.id.img_sad:
                if (img_sad.isSelected()) {
                    img_sad.setSelected(false);
                    sad = false;
                    if (idStr.contains(",")) {
                        idStr = idStr.replace("6,", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    img_sad.setSelected(true);
                    sad = true;
                    if (idStr.equals("")) {
                        idStr = "6,";
                    } else {//1，2，
                        idStr = idStr + "6,";
                    }
                }
                break;
            case R.id.img_sund:
                if (img_sund.isSelected()) {
                    img_sund.setSelected(false);
                    sund = false;
                    if (idStr.contains(",")) {
                        // img_sund uses code 0, and the submit case looks for "0" in openId to
                        // match it.
                        idStr = idStr.replace("0,", "");
                    } else {
                        idStr = "";
                    }
                } else {
                    img_sund.setSelected(true);
                    sund = true;
                    if (idStr.equals("")) {
                        idStr = "0,";
                    } else {//1，2，
                        idStr = idStr + "0,";
                    }
                }
                break;
            case R.id.tv_submit:
                // An empty idStr means no toggle is selected, so a notice is shown and nothing is
                // sent.
                if (idStr.equals("")) {
                    NotificationsUtil.newShow(this, getString(R.string.请勾选工作日));
                } else {
                    String dayStr = "";
                    // For each selected day whose code digit appears anywhere in openId, its label
                    // plus "、" is added to dayStr, and isFirst decides whether to start the string
                    // or append to it. With a null openId no labels are gathered and the request
                    // goes straight out.
                    if(openId != null){
                        boolean isFirst = false;
                        if (mod) {
                            if(openId.contains("1")) {
                                isFirst = true;
                                dayStr = getString(R.string.星期一) + "、";
                            }
                        }
                        if (tud) {
                            if(openId.contains("2")) {
                                if (isFirst) {
                                    dayStr = dayStr + getString(R.string.星期二) + "、";
                                } else {
                                    isFirst = true;
                                    dayStr = getString(R.string.星期二) + "、";
                                }
                            }
                        }
                        if (wed) {
                            if(openId.contains("3")) {
                                if (isFirst) {
                                    dayStr = dayStr + getString(R.string.星期三) + "、";
                                } else {
                                    isFirst = true;
                                    dayStr = getString(R.string.星期三) + "、";
                                }
                            }
                        }
                        if (thud) {
                            if(openId.contains("4")) {
                                if (isFirst) {
                                    dayStr = dayStr + getString(R.string.星期四) + "、";
                                } else {
                                    isFirst = true;
                                    dayStr = getString(R.string.星期四) + "、";
                                }
                            }
                        }
                        if (fid) {
                            if(openId.contains("5")) {
                                if (isFirst) {
                                    dayStr = dayStr + getString(R.string.星期五) + "、";
                                } else {
                                    isFirst = true;
                                    dayStr = getString(R.string.星期五) + "、";
                                }
                            }
                        }
                        if (sad) {
                            if(openId.contains("6")) {
                                if (isFirst) {
                                    dayStr = dayStr + getString(R.string.星期六) + "、";
                                } else {
                                    isFirst = true;
                                    dayStr = getString(R.string.星期六) + "、";
                                }
                            }
                        }
                        if (sund) {
                            if(openId.contains("0")) {
                                if (isFirst) {
                                    dayStr = dayStr + getString(R.string.星期日) + "、";
                                } else {
                                    // isFirst is not updated in this last branch because no later
                                    // day reads it.
                                    dayStr = getString(R.string.星期日) + "、";
                                }
                            }
                        }
                    }
                    // The trailing "、" is cut before the labels go to the dialog. If no selected
                    // day matched openId, submitTime runs without asking.
                    if(!dayStr.equals("")){
                        showPopuWin(dayStr.substring(0,dayStr.length()-1));
                    }else {
                        submitTime();
                    }
                }
                break;
        }
    }

    /**
     * 监听
     */
    private void initListener() {
        // 添加change事件
        mHourWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The adapter's text for the raw wheel position drives the restyling. mHourStr is
                // read from arry_hour with the position wrapped by % 24, so position 26 gives
                // "02".
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mHourAdapter);
                mHourStr = arry_hour.get(wheel.getCurrentItem() % arry_hour.size()) + "";
                Log.e("选中的小时", mHourStr);
            }
        });
        // 添加scroll事件
        mHourWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Restyling again when scrolling stops keeps the highlight on the item the wheel
                // settled on; mHourStr is not touched here.
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mHourAdapter);
            }
        });
        // 添加change事件
        mMinuteWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mMinuteAdapter);
                // The minute position is wrapped by % 60 in the same way, so position 61 gives
                // "01".
                mMinuteStr = arry_minute.get(wheel.getCurrentItem() % arry_minute.size()) + "";
                Log.e("选中的分钟", mMinuteStr);
            }
        });
        // 添加scroll事件
        mMinuteWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, mMinuteAdapter);
            }
        });
    }

    /**
     * 初始化分钟轮子
     */
    private void initMinute() {
        //获取当前的分钟数
        int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);

        // Clearing first keeps the list at exactly 60 entries, "00" to "59", even if the method
        // runs again.
        arry_minute.clear();
        for (int j = 0; j < 60; j++) {
            if (j < 10) {
                arry_minute.add("0" + j);
            } else {
                arry_minute.add(j + "");
            }
            // Records the index of the current minute. Since the list starts at 00, minute 7 gives
            // index 7 and text "07".
            if (nowMinute == j) {
                nowMinuteId = arry_minute.size() - 1;
            }
        }
        // The adapter receives the current index and both text sizes. mMinuteStr and the highlight
        // are then set directly, because no change listener is attached yet at this point in
        // onCreate.
        mMinuteAdapter = new CalendarMinuteTextAdapter(this, arry_minute, nowMinuteId, MAX_TEXT_SIZE, MIN_TEXT_SIZE, "00");
        // 设置可见条目数量
        mMinuteWheelView.setVisibleItems(5);
        mMinuteWheelView.setViewAdapter(mMinuteAdapter);
        mMinuteWheelView.setCurrentItem(nowMinuteId);
        mMinuteStr = arry_minute.get(nowMinuteId) + ""; // 初始化时间
        setTextViewStyle(mMinuteStr, mMinuteAdapter);
    }

    /**
     * 初始化小时轮子
     */
    private void initHour() {
        //获取当前的整点时间数
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Rebuilds "00" to "23" and, as in initMinute, the index of the current hour equals the
        // hour itself.
        arry_hour.clear();
        for (int j = 0; j < 24; j++) {
            if (j < 10) {
                arry_hour.add("0" + j);
            } else {
                arry_hour.add(j + "");
            }
            if (nowHour == j) {
                nowHourId = arry_hour.size() - 1;
            }
        }
        mHourAdapter = new CalendarHourTextAdapter(this, arry_hour, nowHourId, MAX_TEXT_SIZE, MIN_TEXT_SIZE, "00");
        // 设置可见条目数量
        mHourWheelView.setVisibleItems(5);
        mHourWheelView.setViewAdapter(mHourAdapter);
        // As with the minutes, mHourStr and the highlight are set here directly because the hour
        // listeners come later.
        mHourWheelView.setCurrentItem(nowHourId);
        mHourStr = arry_hour.get(nowHourId) + ""; // 初始化时间
        setTextViewStyle(mHourStr, mHourAdapter);
    }

    /**
     * 滚轮的适配器.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list,
                                      int currentItem, int maxsize, int minsize,String title) {
            super(context, R.layout.item_birth_year, R.id.tempValue, currentItem,
                    maxsize, minsize,title);
            this.list = list;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // View creation is delegated unchanged to the base adapter.
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // Reports Integer.MAX_VALUE items so the wheel behaves as an endless loop. getItemText
            // wraps each index with % list.size(), so index 25 over a 24-entry list shows
            // list.get(1).
            return Integer.MAX_VALUE;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index % list.size()) + "";
        }
    }

    /**
     * Walks every view the adapter has handed out and compares its text with currentText. A match
     * gets MAX_TEXT_SIZE and tv_red; every other view gets MIN_TEXT_SIZE and text_11. Because
     * matching is by text, each view showing that value is highlighted, and each view in the list
     * is cast to TextView.
     */
    public void setTextViewStyle(String currentText, CalendarHourTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        YRLog.e("设置文字arrayList.size()=",arrayList.size()+"");
        YRLog.e("设置文字curriteItemText=",currentText);
        String currentText2;
        TextView textvew = null;
        for (int i = 0; i < size; i++) {
            textvew = (TextView) arrayList.get(i);
            currentText2 = textvew.getText().toString();
            YRLog.e("设置文字currentText=",currentText2);
            if (currentText.equals(currentText2)) {
                textvew.setTextSize(MAX_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.tv_red));
            } else {
                textvew.setTextSize(MIN_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.text_11));
            }
        }
    }

    /**
     * Applies the same styling as the hour overload, for the minute adapter type.
     */
    public void setTextViewStyle(String currentText, CalendarMinuteTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        YRLog.e("设置文字arrayList.size()=",arrayList.size()+"");
        YRLog.e("设置文字curriteItemText=", currentText);
        String currentText2;
        TextView textvew = null;
        for (int i = 0; i < size; i++) {
            textvew = (TextView) arrayList.get(i);
            currentText2 = textvew.getText().toString();
            YRLog.e("设置文字currentText=", currentText2);
            if (currentText.equals(currentText2)) {
                textvew.setTextSize(MAX_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.tv_red));
            } else {
                textvew.setTextSize(MIN_TEXT_SIZE);
                textvew.setTextColor(getResources().getColor(R.color.text_11));
            }
        }
    }

    public void submitTime() {
        // 去掉末尾的逗号，idStr 本身保持不变以便再次提交
        String orderIds = idStr.substring(0,idStr.length()-1);
        YRLog.e("选中的预约orderId",orderIds);
        ImRequestValue imRequestValue = new ImRequestValue();
        // The command code plus the day, hour and minute fields form the request body. The device
        // is addressed through the control bean below.
        imRequestValue.setTransitCmd("149");
        imRequestValue.setOrderIds(orderIds);
        imRequestValue.setHour(mHourStr + "");
        imRequestValue.setMinute(mMinuteStr + "");

        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(authCode);
        controlBean.setTargetId(deviceId);
        // The address fields are set only when launch supplied them.
        if(deviceIp != null)
            controlBean.setDeviceIp(deviceIp);
        if(devicePort != null)
            controlBean.setDevicePort(devicePort);
        // The load dialog stays up until either callback calls dismissDialog.
        if(dialog != null)
            dialog.show();
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<AppointmentTime>>() {
            @Override
            public void onSuccess(ImMessage<AppointmentTime> message) {
                dismissDialog();
                // Only a value whose result is "0" counts as success. That path shows a toast,
                // broadcasts action UPDATA_APPOINTMENT_TIME with type "1" to its receivers, then
                // closes the screen. Any other reply shows the message when there is one and
                // leaves the screen open, so the user can submit again.
                if (message.getValue() != null && message.getValue().getResult() != null && message.getValue().getResult().equals("0") ) {
                    showToast(getString(R.string.操作成功));
                    Intent timeIntent = new Intent();
                    timeIntent.putExtra("type", "1");
                    timeIntent.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
                    sendBroadcast(timeIntent);
                    finish();
                } else if (message.getMsg() != null) {
                    showToast(message.getMsg());
                }
            }
            @Override
            public void onError(YRErrorCode errorCode) {
                // Any error dismisses the loader and shows a generic failure toast.
                dismissDialog();
                showToast(getString(R.string.操作失败));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the dialog here turns a later dismissDialog call from the socket
        // callback into a no-op.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private SelectDialog mDeleteDialog;
    public void showPopuWin(String dayStr) {
        // The confirmation dialog is created once and reused; its text and button listener are set
        // again on every call.
        if (mDeleteDialog == null) {
            mDeleteDialog = new SelectDialog(this, 0.8f);
        }
        mDeleteDialog.show();
        // The day labels are wrapped in full-width parentheses and put in place of "XX" in the
        // resource text.
        dayStr = "（"+dayStr+"）";
        String str = getString(R.string.已经设置了预约时间是否覆盖原有的预约时间是否继续);
        str = str.replace("XX", dayStr);
        mDeleteDialog.setinistView(str);
        mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                // Button 0 only closes the dialog; button 1 closes it and sends the request.
                switch (index) {
                    case 0:
                        mDeleteDialog.dismiss();
                        break;
                    case 1:
                        mDeleteDialog.dismiss();
                        submitTime();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
