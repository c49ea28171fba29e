package app.admin.flagged;

import android.util.Log;
import android.view.View;

import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedAnswersResponse;

import app.common.util.text.ApiUtils;
import app.questions.adapter.FlaggedAnswerAdapter;
import i.b_2;
import i.d_2;
import i.n;

import java.util.List;

/**
 * Handles a scroll-triggered page. Items are appended to the fragment's list, never replacing it,
 * and then every loading indicator is cleared.
 */
public class FlaggedAnswersCallback implements d_2<GetAllFlaggedAnswersResponse> {
    public final AdminFlaggedAnswersFragment fragment;

    public FlaggedAnswersCallback(AdminFlaggedAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<GetAllFlaggedAnswersResponse> call, n<GetAllFlaggedAnswersResponse> response) {
        GetAllFlaggedAnswersResponse answersResponse = response.b;

        if (answersResponse.getStatus()) {
            List<FlagAnswer> answerList = answersResponse.getFlagAnswers();
            for (FlagAnswer answer : answerList) {
                Log.v( "getAllQuestionAPI1", answer.getAnswerText());
                fragment.flaggedAnswers.add(answer);
            }

        } else {
            // With a false status, only the server message is logged and the list keeps its
            // current rows.
            Log.v("AdminFlaggedQuesFragm", ApiUtils.newBuilder("").append(answersResponse.getMessage()).toString());
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        FlaggedAnswerAdapter adapter = fragment.answersAdapter;
        List<FlagAnswer> modifiedList = fragment.flaggedAnswers;

        adapter.allAnswers.clear();
        adapter.allAnswers.addAll(modifiedList);
        fragment.answersAdapter.c_4.b();

    }

    @Override
    public void b(b_2<GetAllFlaggedAnswersResponse> call, Throwable t) {
        ApiUtils.showError(t, fragment.context, 0);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
    }
}
