/*
 * Appends a later page of category questions to the fragment's shared questions list and refreshes
 * its adapter and loading indicators. It reads and changes the fragment's public fields directly,
 * so it assumes those views and that list already exist.
 */
package app.forum.category;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

public class QuestionsPageCallback implements Callback<GetAllQuestionsResponse> {

    public final CategoryForumFragment forumFragment;

    public QuestionsPageCallback(CategoryForumFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    @Override
    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllQuestionsResponse getAllQuestionsResponse = response.body();
        // A false status only logs the server message, though the adapter is still reset and
        // notified below.
        if (getAllQuestionsResponse.getStatus()) {
            for (Question question : getAllQuestionsResponse.getQuestions()) {
                Log.v("getAllQuestionAPI3", question.getQuestionTitle());
                forumFragment.questions.add(question);
            }


            // Insert an empty ad slot after every 5 items
            for (int i = ((forumFragment.page * forumFragment.pageSize) % 1); i < forumFragment.questions.size(); i++) {

                Log.v("admob4", " start0 " + (forumFragment.page * forumFragment.pageSize) + " ITEM_PER_AD " + 5 + " start1 " + ((forumFragment.page * forumFragment.pageSize) - 5) + " size " + (i < forumFragment.questions.size()) + " item per ad " + (i + 5));
                i += 5;
                if (i < forumFragment.questions.size()) {
                    Log.v("admob01", "question now " + i);
                    if (forumFragment.questions.get(i) != null) {
                        forumFragment.questions.add(i, null);
                    }
                }
            }
        } else {
            Log.v("CategoryForumFragment", "" + getAllQuestionsResponse.getMessage());
        }
        // These steps run after both statuses, so the indicators started by the scroll listener or
        // a refresh are always cleared once a body arrives.
        forumFragment.questionAdapter.setQuestions(forumFragment.questions);
        forumFragment.questionAdapter.notifyDataSetChanged();
        forumFragment.progressBar.setVisibility(View.GONE);
        forumFragment.swipeRefresh.setRefreshing(false);
        forumFragment.progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
        ApiUtils.showError(t, forumFragment.context, Toast.LENGTH_SHORT);

        forumFragment.progressBar.setVisibility(View.GONE);
        forumFragment.swipeRefresh.setRefreshing(false);
        forumFragment.progressBarLayout.setVisibility(View.GONE);
    }
}
