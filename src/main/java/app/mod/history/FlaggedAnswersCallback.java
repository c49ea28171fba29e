package app.mod.history;

import android.util.Log;
import android.view.View;

import app.api.client.ApiUtils;
import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedAnswersResponse;
import i.b_2;
import i.d_2;
import i.n;

/**
 * Handles a next-page response. It appends to fragment.answers without clearing it, then rebuilds
 * the adapter items from the whole list.
 */
public class FlaggedAnswersCallback implements d_2<GetAllFlaggedAnswersResponse> {
    public final FlaggedAnswersFragment fragment;

    public FlaggedAnswersCallback(FlaggedAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<GetAllFlaggedAnswersResponse> call, n<GetAllFlaggedAnswersResponse> response) {
        GetAllFlaggedAnswersResponse forumQuestion_model = response.b;

        if (forumQuestion_model.getStatus()) {
            for (FlagAnswer forumQuestion : forumQuestion_model.getFlagAnswers()) {
                Log.v("getAllQuestionAPI1", forumQuestion.getAnswerText());
                fragment.answers.add(forumQuestion);
            }
        } else {
            Log.v("AdminFlaggedQuesFragm", ApiUtils.logBuilder("").append(forumQuestion_model.getMessage()).toString());
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);

        fragment.adapter.items.clear();
        fragment.adapter.items.addAll(fragment.answers);
        fragment.adapter.adapterHelper.b();
    }

    @Override
    public void b(b_2<GetAllFlaggedAnswersResponse> call, Throwable t) { //** on failure
        ApiUtils.showError(t, fragment.context, 0);

        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
    }
}
