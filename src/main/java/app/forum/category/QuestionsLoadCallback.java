package app.forum.category;

import android.util.Log;
import android.view.View;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;

import app.common.util.helpers.ApiUtils;

import i.b_2;
import i.d_2;
import i.n;

/**
 * Handles the pages requested by loadQuestionsPage. Questions are appended to the fragment's list
 * and never replace it.
 */
public class QuestionsLoadCallback implements d_2<GetAllQuestionsResponse> {
    public final MyQuestionsFragment fragment;

    public QuestionsLoadCallback(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<GetAllQuestionsResponse> call, n<GetAllQuestionsResponse> response) {
        GetAllQuestionsResponse body = response.b;

        if (body.getStatus()) {
            for (Question question : body.getQuestions()) {
                Log.v("getAllQuestionAPI3", question.getQuestionTitle());
                fragment.questions.add(question);
            }
        } else {
            Log.v("MyQuestionFragment", ApiUtils.newBuilder("").append(body.getMessage()).toString());
        }

        // The adapter receives the whole accumulated list, not only the newly arrived page.
        fragment.questionsAdapter.setQuestions(fragment.questions);
        fragment.questionsAdapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.paginationProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void b(b_2<GetAllQuestionsResponse> call, Throwable t) {
        // Failure also hides paginationProgressLayout, so the footer shown by the scroll listener
        // does not stay on screen.
        ApiUtils.showError(t, fragment.context, 0);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.paginationProgressLayout.setVisibility(View.GONE);
    }
}
