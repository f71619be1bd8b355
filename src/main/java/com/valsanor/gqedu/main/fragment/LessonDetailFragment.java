/*
 * Shows one lesson: its title, HTML content in a web view, hit count, author, collect and share
 * buttons, and a grid of recommendations. setLesson and onInit both call dataInViews, which waits
 * until the views are bound and a lesson is set. Whichever of the two calls comes last therefore
 * fills the views. getScrollableView supplies the view that the header-scroll container tracks.
 */
package com.valsanor.gqedu.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.valsanor.gqedu.R;
import com.valsanor.gqedu.common.web.WebConstants;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.core.network.service.AccountService;
import com.valsanor.gqedu.business.service.manager.CollectionManager;
import com.valsanor.gqedu.main.ProElement;
import com.valsanor.gqedu.main.adapter.RecomendAdapter;
import com.valsanor.gqedu.model.response.LessonModel;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    /**
     * Created only when the scroll container asks for a view before svMain is bound, and reused on
     * later calls.
     */
    ScrollView scrollView;

    @MQBindElement(R.id.sv_main)
    ProElement svMain;

    @MQBindElement(R.id.ll_recommends)
    ProElement llRecommends;

    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    @MQBindElement(R.id.tv_lesson_detail_title)
    ProElement tvTitle;

    @MQBindElement(R.id.tv_lesson_detail_count)
    ProElement tvCount;

    @MQBindElement(R.id.tv_lesson_detail_click)
    ProElement tvClick;

    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement ivCollect;

    @MQBindElement(R.id.iv_lesson_detail_share)
    ProElement ivShare;

    @MQBindElement(R.id.tv_lesson_detail_author)
    ProElement tvLessonDetailAuthor;

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wvContent;

    RecomendAdapter recomendAdapter;

    LessonModel lessonModel;

    AccountService accountService;

    CollectionManager collectionManager;

    /**
     * Can be called before or after binding; the model is kept, and dataInViews fills the views
     * only once both exist.
     */
    public void setLesson(LessonModel lessonModel){
        this.lessonModel = lessonModel;
        dataInViews();
    }

    /**
     * Shows the full star when the lesson is collected and the plain star otherwise. It runs after
     * every collect or remove reply, so the icon always follows the model's flag.
     */
    void updateCollect() {
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    void dataInViews(){
        // views are not bound yet or no lesson has been set
        if(null == tvTitle || null == lessonModel) {
            return;
        }

        tvTitle.text(lessonModel.getTitle());
        // Loads the detail.html asset and replaces its {CONTENT} placeholder with the lesson's
        // content.
        String html = $.assetsFile("detail.html").replace("{CONTENT}", lessonModel.getContent());

        wvContent.webResponsive();
        // The JS bridge is registered before the HTML is loaded so that scripts on this page can
        // reach it.
        wvContent.webJSInterface(AppComponent.from($).getJsBridge(), WebConstants.INTERFACE_NAME);
        wvContent.webLoadHtml(html);

        updateCollect();

        // Shows the lesson's hit count followed by a fixed text suffix.
        tvClick.text(lessonModel.getHits()+"人已学习");
        tvCount.text("共12节课");
        // The author is optional; without one, the author view keeps whatever text it already had.
        if(null != lessonModel.getAuthor()){
            tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
        }
        // The listener reads lessonModel when it is clicked, not when it is set. The collected
        // flag picks the branch: an uncollected lesson is added, a collected one is removed, and
        // each branch records its own event first.
        ivCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                if(!lessonModel.isCollected()){
                    AppComponent.from($).getEventRecorder().record("104", "点击视频页面收藏");
                    $.openLoading();
                    collectionManager.addCollection(lessonModel, new ResultCallback() {
                        @Override
                        public void onResult(OperationResult result) {
                            // Only a successful reply flips the flag. In either case the icon is
                            // refreshed, the dialog closed and the reply's message shown.
                            if(result.isSuccess()){
                                lessonModel.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
                else{
                    AppComponent.from($).getEventRecorder().record("109", "点击视频页面移除收藏");
                    $.openLoading();
                    collectionManager.removeCollection(lessonModel.getId(), new ResultCallback() {
                        @Override
                        public void onResult(OperationResult result) {
                            if(result.isSuccess()){
                                lessonModel.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
            }
        });

        ivShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                AppComponent.from($).getEventRecorder().record("105", "点击视频页面分享");
                // The share result is only reported to the user as a toast.
                AppComponent.from($).getShareManager().shareArticle(lessonModel, new ResultCallback() {
                    @Override
                    public void onResult(OperationResult result) {
                        $.toast(result.getMessage());
                    }
                });
            }
        });

        // Sets the session count from the lesson, replacing the fixed count text written earlier
        // in this method.
        tvCount.text("共"+lessonModel.getLessonItemCount()+"节课");
        // A null or empty recommendation list hides the whole section and returns before any
        // adapter is built.
        if(null == lessonModel.getRecommends() || lessonModel.getRecommends().size() == 0) {
            llRecommends.visible(View.GONE);
            return;
        }
        llRecommends.visible(View.VISIBLE);

        recomendAdapter = new RecomendAdapter($);
        recomendAdapter.setShowTag(true);
        recomendAdapter.setDataSource(lessonModel.getRecommends());
        // Nested scrolling is turned off so the grid moves with the outer scroll view instead of
        // scrolling by itself.
        rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        // Recommendations are laid out in a grid of two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);
        rvRecommends.toRecycleView().setAdapter(recomendAdapter);
    }

    @Override
    public View getScrollableView() {
        if(null != svMain) return svMain.toView();
        if(null == scrollView) {
            scrollView = new ScrollView($.getContext());
        }
        return scrollView;
    }

    @Override
    public void onInit(MQElement view) {
        accountService = AppComponent.from($).account();
        collectionManager = AppComponent.from($).getCollectionManager();
        dataInViews();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }


}
