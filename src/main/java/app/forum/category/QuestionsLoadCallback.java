/*
 * Receives each further page of the user's questions requested by
 * MyQuestionsFragment.loadQuestionsPage and merges it into that fragment's state. Questions from a
 * true-status reply are appended to the fragment's shared questions list, never replacing what
 * earlier pages loaded. The adapter is then handed the list and redrawn, and the spinners,
 * including the pagination footer, are hidden. A null body is routed to onFailure, which shows the
 * error and hides the same indicators.
 */
package app.forum.category;

import android.util.Log;
import android.view.View;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;

import app.util.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionsLoadCallback implements Callback<GetAllQuestionsResponse> {
    public final MyQuestionsFragment fragment;

    public QuestionsLoadCallback(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllQuestionsResponse body = response.body();

        if (body.getStatus()) {
            for (Question question : body.getQuestions()) {
                Log.v("getAllQuestionAPI3", question.getQuestionTitle());
                fragment.questions.add(question);
            }
        } else {
            Log.v("MyQuestionFragment", ApiUtils.newBuilder("").append(body.getMessage()).toString());
        }

        fragment.questionsAdapter.setQuestions(fragment.questions);
        fragment.questionsAdapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.paginationProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
        ApiUtils.showError(t, fragment.context, 0);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.paginationProgressLayout.setVisibility(View.GONE);
    }
}
