/*
 * Drives the result list of a cleaning screen: it builds a RecyclerView adapter over ClearInfo
 * items, tracks which rows are ticked, animates rows, buttons and colours while cleaning runs, and
 * formats the final summary by clean type. setSelectAllView and createAdapter must run before rows
 * bind or items are added, since the adapter and most methods use selectAllView and mAdapter
 * directly. Each row's tag steers its look: true shows a spinner, false shows a size, and null
 * skips that step. Ticking rows updates the shared items list, the select-all count and the action
 * button together. Cleaning then removes rows one by one through onItemCleaned before
 * showCompletionMessage writes the total.
 */
package com.renrafen.launcher.hiboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.module.ClearInfo;
import com.renrafen.lib.systemcleaner.util.UnitConverter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.common.ui.DisplayUtils;
import app.common.ui.holder.ResultViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row, selection and removal is an instance of K, and cleanType, fixed at construction,
 * picks which formatting branch each method takes.
 */
public class HiboardResultListManager <K extends ClearInfo>{
    public Context context;
    private Handler animationHandler = new Handler();
    public TextView titleView;
    public SelectAllView selectAllView;
    /**
     * Returns a new vertical, non-reversed manager on each call; keep the instance given to the
     * RecyclerView, since fadeOutAndLockScroll needs that same object to lock scrolling.
     */
    public CustomLinearLayoutManager createLayoutManager() {
        return new CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }
    /**
     * Written only by the uninstall branch of onItemCleaned from the cleaned item's cache string,
     * and read by showCompletionMessage; until then it is null, and the summary starts from an
     * empty string.
     */
    public String cacheSize ;
    // 自定义布局管理器，可禁用滑动
    public class CustomLinearLayoutManager extends LinearLayoutManager {
        /**
         * Starts true; when false, both canScroll methods report false whatever the orientation,
         * and RecyclerView checks these before it scrolls on touch.
         */
        public boolean scrollEnabled = true;

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public void setScrollEnabled(boolean enabled) {
            scrollEnabled = enabled;
        }

        @Override
        public boolean canScrollHorizontally() {
            return scrollEnabled && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }
    // 重置最后一个item的标签
    public void resetLastItem() {
        // On an empty list this is -1 and the guard does nothing; otherwise the last row's tag
        // becomes false and the rebind swaps its spinner for the size text.
        int lastPosition = mAdapter.getData().size() - 1;
        if (lastPosition >= 0) {
            K lastItem = mAdapter.getItem(lastPosition);
            if (lastItem != null) {
                lastItem.setTag(false);
                mAdapter.notifyItemChanged(lastPosition);
            }
        }
    }
    //颜色插值器
    public app.common.ui.anim.ColorEvaluator mColorEvaluator;
    public ResultAdapter mAdapter;
    /**
     * Holds the rows currently ticked: the checkbox listener adds on tick and removes on untick,
     * and getItems returns this live list, not a copy.
     */
    public List<K> items = new ArrayList<K>(); // 使用列表管理数据
    public List<K> getItems() {
        return items;
    }
    /**
     * Last figure that onItemCleaned wrote into numberText.
     */
    public String  sizeText ;
    private Runnable TitleAnim = new Runnable() {
        @Override
        public void run() {
            final int duration = 300;
            ValueAnimator fadeInAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            fadeInAnim.setInterpolator(new LinearInterpolator());
            fadeInAnim.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                titleView.setAlpha(value);
            });
            fadeInAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            fadeInAnim.start();
        }
    };
    /**
     * Selects the per-type formatting in convert, onItemCleaned and showCompletionMessage, whose
     * branches cover junk, uninstall, boost, battery and cpu.
     */
    public String cleanType ;

    public HiboardResultBaseActivity activity;
    public void onAttachContext(Context context){

    }
    public HiboardResultListManager(Context context,String type,HiboardResultBaseActivity activity){
        this.cleanType = type;
        this.context = context;
        this.activity = activity;
    }
    public void onCleanFinished(final Context context, final int successCount, final Long successDataCache, List<ClearInfo> removeList){

    }

    /**
     * Needs the activity passed to the constructor, and changes nothing below API 21. The
     * translucent flags are cleared because while they are set the bar colours chosen below do not
     * take effect.
     */
    public void setTransparentBars() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 获取窗口对象
            android.view.Window window = activity.getWindow();
            // 清除半透明状态栏和半透明导航栏的标志
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置标志让布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 添加标志以绘制背景
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色为透明，导航栏颜色为黑色
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.setNavigationBarColor(android.graphics.Color.BLACK);
        }
    }

    public ResultAdapter createAdapter(int layout, List<K> data) {
        // Stored in mAdapter, which addItem, resetLastItem, finishItemAnimation, onItemCleaned and
        // clearAll all use, so call this first. The load animation slides each row in from the
        // left: translationX runs from minus the root view's width to 0 in 100 ms, accelerating.
        mAdapter = new ResultAdapter(layout, data);
        mAdapter.openLoadAnimation(view -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0);
            animator.setDuration(100);
            animator.setInterpolator(new AccelerateInterpolator());
            return new Animator[]{animator};
        });
        return mAdapter;
    }
    // 淡出按钮和进度条，并禁止列表滑动
    public void fadeOutAndLockScroll(Button button, ProgressBar progressBar, CustomLinearLayoutManager layoutManager) {
        button.animate().alpha(0).setDuration(300).start();
        progressBar.animate().alpha(0).setDuration(300).start();
        // Scrolling stays off until setScrollEnabled(true) is called on this same manager. The
        // fades only change alpha, so both views keep their space and the button still receives
        // touches.
        layoutManager.setScrollEnabled(false);
    }
    /**
     * Inner, non-static class, so binding reads and updates the manager's selectAllView, items and
     * cleanType.
     */
    public class ResultAdapter extends BaseQuickAdapter<K, ResultViewHolder> {
        public Button actionButton;
        public Drawable mOriginalBackground;

        public ResultAdapter(int layoutResId, List<K> data) {
            super(layoutResId, data);
        }


        /**
         * setActionEnabled does nothing until this is called, and it restores the background saved
         * here.
         */
        public void setActionButton(Button actionButton) {
            this.actionButton = actionButton;
            mOriginalBackground = actionButton.getBackground();
        }
        @Override
        public ResultViewHolder createBaseViewHolder(View view) {
            return new ResultViewHolder(view);
        }
        public void setActionEnabled(Boolean isChecked) {
            if (actionButton != null) {
                actionButton.setEnabled(isChecked);

                // Disabling replaces the drawable with flat grey, which is why the original is
                // kept in mOriginalBackground to undo it.
                if (!isChecked) {
                    actionButton.setBackgroundColor(Color.GRAY);
                }else {
                    actionButton.setBackground(mOriginalBackground);
                }
            }
        }
        @Override
        public void convert(ResultViewHolder helper, K item) {
            // First-launch rows register with selectAllView and are ticked below. firs_launch is
            // cleared only once the row shows its size, so each bind before that runs this step
            // again.
            if (item.firs_launch){
                selectAllView.addItem(helper);
            }
            // The listener is attached before either setChecked call below, so a programmatic tick
            // also raises checkedCount and adds the item to items. A recycled row's old listener
            // is replaced first, so it can't count against the wrong item, and a box that only
            // takes the item's stored state changes nothing.
            helper.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Drops calls that only restate the stored state, so rebinding an item that is
                    // already counted doesn't count it twice.
                    if (isChecked == item.mChecked) {
                        return;
                    }
                    if (isChecked) {
                        setActionEnabled(true);
                        selectAllView.checkedCount++;
                        // Example: with 5 rows and 4 ticked, ticking the fifth makes checkedCount
                        // 5 and ticks select-all, unless it is already on.
                        if(selectAllView.checkedCount == mData.size()){
                            //当前已经是全部选中状态 不进行操作
                            if(!selectAllView.getSelectAllState()) {
                                selectAllView.setCheckBox(true);
                            }
                        }
                        items.add(item);
                        item.mChecked = true;
                    }
                    if (!isChecked){
                        selectAllView.checkedCount--;
                        // The action button is disabled only when the last tick goes: with 3
                        // ticked, unticking one leaves it enabled.
                        if(selectAllView.checkedCount == 0){
                            setActionEnabled(false);
                        }
                        items.remove(item);
                        item.mChecked = false;
                        // Unticking any row breaks select-all, so that box is cleared too, with
                        // from_holder set first to mark the change as coming from a row.
                        if(selectAllView.getSelectAllState()){
                            selectAllView.setFrom_holder(true);
                            selectAllView.setCheckBox(false);
                        }
                    }

                }
            });
            // setChecked(true) fires the listener above, which counts the item and adds it to
            // items; if the item is already mChecked, the early return keeps it from counting
            // again.
            if (item.firs_launch){
                helper.checkBox.setChecked(true);
            }
            helper.setImageDrawable(R.id.img_item_hiboard_result_junk, item.getAppIcon());
            helper.setText(R.id.text_item_hiboard_result_junk_name, item.getAppName());
            if (!item.firs_launch){
                helper.checkBox.setChecked(item.mChecked);
            }
            // 获取并检查 tag
            if (item.getTag() == null) {
                // 如果 tag 是 null，跳过后续操作
                return;
            }
            // From here the tag is a Boolean: true while the item is being worked on (set by
            // addItem), false once finished (set by finishItemAnimation or resetLastItem).
            View progressView = helper.getView(R.id.pro_item_hiboard_result_junk_progress);
            View textView = helper.getView(R.id.text_item_hiboard_result_junk_number);

            if ((Boolean) item.getTag()) {
                progressView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                if(cleanType == "junk"){
                    // Junk rows show the item's data cache size, formatted by UnitConverter, with
                    // MB appended.
                    String size = UnitConverter.formatSize(item.getDataCacheSize(), 1, 1048576);
                    helper.setText(R.id.text_item_hiboard_result_junk_number, size + "MB");

                } else if (cleanType == "uninstall"){
                    // This local shadows the cacheSize field, so binding a row never changes the
                    // value that showCompletionMessage reads.
                    String cacheSize;
                    cacheSize = item.getCache_size_string();
                    helper.setText(R.id.text_item_hiboard_result_junk_number, cacheSize);
                }
                else helper.setText(R.id.text_item_hiboard_result_junk_number, "");
                // Clearing firs_launch here means later binds restore the tick from mChecked
                // instead of forcing it on.
                item.firs_launch = false;


            }

        }
    }


    public void addItem(K item, RecyclerView recyclerView) {
        // Tag true makes the new row show its spinner. The scroll target is computed after
        // addData, so itemCount - 1 is the row just added.
        item.setTag(true); // 设置当前项为开始动画状态
        mAdapter.addData(item); // 使用 BaseQuickAdapter 添加数据
        recyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1); // 滚动到最新项
    }
    /**
     * The item's tag becomes false and its row rebinds to show the size text; an item not in the
     * list notifies no row. The progress animator restarts from its current animated value, so the
     * bar moves on without jumping back: at 40 with nextProgress 55 it runs from 40 to 55. The
     * animator must hold int values, since its current value is cast to Integer.
     */
    public void finishItemAnimation(int nextProgress, ClearInfo item, String sizeText, ValueAnimator valueAnimator, TextView numberText) {
        item.setTag(false);
        int position = mAdapter.getData().indexOf(item);
        if (position >= 0) {
            mAdapter.notifyItemChanged(position);
        }
        valueAnimator.cancel();
        valueAnimator.setIntValues((Integer) valueAnimator.getAnimatedValue(), nextProgress);
        valueAnimator.start();
        numberText.setText(sizeText);
    }



    /**
     * Same restart as in finishItemAnimation but ending at 100, after which the bottom select-all
     * bar appears with select-all ticked.
     */
    public void completeProgressAnimation(ValueAnimator valueAnimator) {
        valueAnimator.cancel();
        valueAnimator.setIntValues((Integer) valueAnimator.getAnimatedValue(), 100);
        valueAnimator.start();
        //显示底部菜单栏
        selectAllView.setVisibility(View.VISIBLE);
        selectAllView.setCheckBox(true);
    }
    public void animateButtonIn(Button button, RecyclerView recyclerView) {
            // The spacing is 5 dp converted with the system display metrics. The button starts its
            // own height plus that spacing below its place and slides up while fading in over 500
            // ms. getHeight() reads 0 before layout, so call this once the button has been
            // measured.
            int recyclerviewPadding = DisplayUtils.dpToPx(5.0f, Resources.getSystem().getDisplayMetrics());
            final int btnBottomSpacing = recyclerviewPadding;
            final int btnHeight = button.getHeight();
            int slideDown = btnHeight + btnBottomSpacing;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(button, "translationY", slideDown, 0);
            animatorSet.playTogether(new Animator[]{slideAnim, ObjectAnimator.ofFloat(button, "alpha", 0.0f, 1.0f)});
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.start();
            // 按钮滑入时同步调整列表底部留白
            slideAnim.addUpdateListener(animation -> {
                // Bottom padding tracks the slide as height + spacing - translationY. With a 120
                // px button and 15 px spacing it grows from 0 (translationY 135) to 135 at the
                // end, and each frame jumps to the last row so it stays above the button.
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                        btnHeight + btnBottomSpacing - (int) button.getTranslationY());
                recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            });
            slideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
    }
    /**
     * parseColor throws IllegalArgumentException on a string it cannot parse; the evaluator is
     * created on first use and then reused.
     */
    public void animateBackgroundColor(View view, float progress, String startColorHex, String endColorHex) {
        // 确保colorEvaluator已被初始化
        if (mColorEvaluator == null) {
            mColorEvaluator = new app.common.ui.anim.ColorEvaluator();
        }

        // 将十六进制颜色值转换为颜色值
        int startColor = Color.parseColor(startColorHex);
        int endColor = Color.parseColor(endColorHex);

        // 使用ColorEvaluator计算当前的颜色
        int curColor = (int) mColorEvaluator.evaluate(progress, startColor, endColor);

        // 设置背景颜色
        view.setBackgroundColor(curColor);
    }
    /**
     * Progress from 0 to 100 becomes a 0 to 1 fraction for the background blend, so 50 paints the
     * midpoint between the two colours; #00499F is also the colour clearAll ends on. The cleaned
     * item is then taken out of the adapter data and its row removal is notified; an item not in
     * the list changes nothing.
     */
    public void onItemCleaned(TextView numberText,View bg,int progress,Long successCount,ClearInfo currentItem,TextView descText,TextView unitText) {
        selectAllView.setVisibility(View.VISIBLE);
        animateBackgroundColor(bg, progress/100f, "#C94918", "#00499F");
        if (cleanType == "junk"){
            sizeText = UnitConverter.formatSize(successCount, 1, 1048576);
        } else if (cleanType == "uninstall"){
            // Keeps the cleaned item's size string for showCompletionMessage, while the running
            // figure reads 0 MB.
            cacheSize = currentItem.getCache_size_string();
            sizeText = "0 MB";
        } else{
            // Other types show a count clamped at zero and switch the unit to the singular App for
            // 0 or 1; a larger count leaves unitText unchanged.
            Long size = successCount <= 0 ? 0L : successCount;
            sizeText = String.valueOf(size);
            if (size <= 1){
                unitText.setText("App");
            }
        }
        numberText.setText(sizeText);
        synchronized (mAdapter.getData()) {
            int index = mAdapter.getData().indexOf(currentItem);
            if (index >= 0) {
                mAdapter.getData().remove(index);
                mAdapter.notifyItemRemoved(index);
            }
        }
    }
    /**
     * The number and a newline come first, then a localized message; boost, battery and cpu use
     * the singular App only when the count is 1 or less.
     */
    public void showCompletionMessage(Long successCount, TextView textview) {
        String tv_text = null;
        //隐藏底部选择框
        selectAllView.setVisibility(View.GONE);
        if (cleanType == "junk"){
            String totalSizeStr = UnitConverter.formatSize(successCount, 1, 1048576);
            tv_text = totalSizeStr + "MB\n";
            tv_text += context.getString(R.string.hiboard_junk_cleaned);
        }
        if (cleanType == "uninstall"){
            tv_text = cacheSize != null ? cacheSize : "";
            tv_text += context.getString(R.string.cleaned);
        }
        if (cleanType == "boost"){
            tv_text = successCount > 1 ? successCount + " Apps\n" : successCount + " App\n";
            tv_text += context.getString(R.string.hiboard_boost_complete);
        }
        if (cleanType == "battery"){
            tv_text = successCount > 1 ? successCount + " Apps\n" : successCount + " App\n";
            tv_text += context.getString(R.string.hiboard_battery_complete);
        }
        if (cleanType == "cpu"){
            tv_text = successCount > 1 ? successCount + " Apps\n" : successCount + " App\n";
            tv_text += context.getString(R.string.hiboard_CPU_complete);
        }

        SpannableString spannableString = new SpannableString(tv_text);
        // The cast applies to getTextSize before the multiply, so integer arithmetic follows: 48.6
        // px becomes 48, then 48 * 5 / 8 = 30 px.
        int smallTextSize = (int) textview.getTextSize() * 5 / 8; // 小字体大小
        AbsoluteSizeSpan smallTextSpan = new AbsoluteSizeSpan(smallTextSize);
        // endIndex finds where the message starts after the number. The default search for
        // R.string.cleaned serves the uninstall text, and the other types look up their own
        // message.
        int endIndex = tv_text.indexOf(context.getString(R.string.cleaned));
        if (cleanType == "junk") {
            endIndex = tv_text.indexOf(context.getString(R.string.hiboard_junk_cleaned));
        } else if(cleanType == "boost"){
            endIndex = tv_text.indexOf(context.getString(R.string.hiboard_boost_complete));
        }
        else if(cleanType == "battery"){
            endIndex = tv_text.indexOf(context.getString(R.string.hiboard_battery_complete));
        }
        else if(cleanType == "cpu"){
            endIndex = tv_text.indexOf(context.getString(R.string.hiboard_CPU_complete));
        }

        // Shrinks everything from the message to the end and leaves the number at full size;
        // EXCLUSIVE_INCLUSIVE lets text later appended at the end join the small span.
        spannableString.setSpan(smallTextSpan, endIndex, tv_text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textview.setText(spannableString);
    }
    //已经优化到极致时展示
    public void showOptimal(ProgressBar pro,TextView statusText){
        // Jumps straight to 100 with no animation.
        pro.setProgress(100);
        statusText.setText(R.string.hiboard_junk_optimal);
    }
    /**
     * isNormal only decides whether the progress bar fades out.
     */
    public void clearAll(RecyclerView rv,ProgressBar pro,View bg,Boolean isNormal) {
        if (isNormal) {
            pro.animate().alpha(0).setDuration(300).start();
        }
        synchronized (mAdapter.getData()) {
            // Rows come off one at a time from index 0, each through the adapter's remove, until
            // the data is empty.
            while (mAdapter.getData().size() != 0) {
                mAdapter.remove(0);
            }
        }

        // The background view snaps to the final colour while the list's own background animates
        // from white to it over 300 ms.
        bg.setBackgroundColor(Color.parseColor("#00499F"));
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(rv, "backgroundColor", Color.parseColor("#FFFFFF"), Color.parseColor("#00499F"));
        colorAnim.setDuration(300);
        // Replaces the default integer evaluator, which would interpolate the packed ARGB value as
        // a plain number.
        colorAnim.setEvaluator(new app.common.ui.anim.ColorEvaluator());
        colorAnim.start();
    }

    public void fadeOutViews(TextView numberView, TextView titleText,TextView subTitleText) {
        final float startAlpha = 1f;
        final float endAlpha = 0f;
        // One animator drives all three views so they fade together over 240 ms; they end at alpha
        // 0 but stay VISIBLE and keep their layout space.
        ValueAnimator fadeOutAnim = ValueAnimator.ofFloat(startAlpha, endAlpha)
                .setDuration(240);
        fadeOutAnim.setInterpolator(new LinearInterpolator());
        fadeOutAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            numberView.setAlpha(value);
            titleText.setAlpha(value);
            subTitleText.setAlpha(value);
        });
        fadeOutAnim.start();

    }
    /**
     * Needed before any row binds or any completion method runs, since convert,
     * completeProgressAnimation, onItemCleaned and showCompletionMessage use selectAllView without
     * a null check.
     */
    public void setSelectAllView(SelectAllView selectAllView){
        this.selectAllView = selectAllView;
    }

}
