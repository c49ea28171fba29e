/*
 * Handles the reply to a later page of flagged answers, which fetchAnswers requests while the user
 * scrolls. A reply with a true status has its answers appended to the fragment's answers list. A
 * reply with no body is passed to onFailure as an HttpException, so every outcome goes through one
 * of two paths. Both paths hide all loading indicators. Only onResponse rebuilds the adapter's
 * allAnswers.
 */
package app.mod.history;

import android.util.Log;
import android.view.View;

import app.util.ApiUtils;
import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedAnswersResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

public class FlaggedAnswersCallback implements Callback<GetAllFlaggedAnswersResponse> {
    public final FlaggedAnswersFragment fragment;

    public FlaggedAnswersCallback(FlaggedAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<GetAllFlaggedAnswersResponse> call, Response<GetAllFlaggedAnswersResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllFlaggedAnswersResponse forumQuestion_model = response.body();

        if (forumQuestion_model.getStatus()) {
            for (FlagAnswer forumQuestion : forumQuestion_model.getFlagAnswers()) {
                Log.v("getAllQuestionAPI1", forumQuestion.getAnswerText());
                // This appends, unlike the loadAnswers callback, which clears answers first, so
                // pages build up one after another.
                fragment.answers.add(forumQuestion);
            }
        } else {
            Log.v("AdminFlaggedQuesFragm", ApiUtils.logBuilder("").append(forumQuestion_model.getMessage()).toString());
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);

        // allAnswers is rebuilt from the whole answers list, not just the new page, so it always
        // holds every page loaded so far.
        fragment.adapter.allAnswers.clear();
        fragment.adapter.allAnswers.addAll(fragment.answers);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<GetAllFlaggedAnswersResponse> call, Throwable t) { //** on failure
        ApiUtils.showError(t, fragment.context, 0);

        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
    }
}
